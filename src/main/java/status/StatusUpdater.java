/*
 * Folder popup item "remove" on the home screen (kind 3): empties the folder's slot in the stored
 * home list and rebuilds the home icons.
 */
package status;

import java.util.ArrayList;

import app.launcher.home.HomeFragment;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

public final class StatusUpdater {
    public final int position;
    public final int kind;
    public final HomeFragment fragment;

    public StatusUpdater(int position, int kind, HomeFragment fragment) {
        this.position = position;
        this.kind = kind;
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.activityContext == null) return;
        HomeAppsStore store = new HomeAppsStore(fragment.activityContext);
        ArrayList<String> homeApps = store.loadList("home_apps_list");
        if (position >= 0 && position < homeApps.size()) {
            homeApps.set(position, "tag_empty@tag_empty");
            store.saveList("home_apps_list", homeApps);
            fragment.reloadHomeIcons();
        }
    }
}
