/*
 * Search fields of the pickers, picked by mode. 4 (AppPickerActivity) and 7
 * (MultiAppPickerActivity): the picker's list shows the apps whose label contains the typed text,
 * ignoring case (all apps for an empty text). 6 (IconPickerActivity): the icon grid is filtered
 * by the text.
 */
package search;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.PickerAdapter;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final Object owner;
    public final int mode;

    public SearchTextWatcher(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = editable.toString();
        switch (mode) {
            case 6:
                ((IconPickerActivity) owner).filterIcons(query);
                return;
            case 4: {
                AppPickerActivity activity = (AppPickerActivity) owner;
                filter(activity.filteredApps, activity.appAdapter, query);
                return;
            }
            default: {
                MultiAppPickerActivity activity = (MultiAppPickerActivity) owner;
                filter(activity.filteredApps, activity.appAdapter, query);
            }
        }
    }

    /**
     * Refills the picker's list in place (the adapter holds it by reference) from the drawer's
     * app list, leaving out the launcher's own shortcut entries as the pickers do.
     */
    private static void filter(ArrayList shown, PickerAdapter adapter, String query) {
        if (shown == null || adapter == null || AllAppsFragment.appList == null) {
            return;
        }
        String needle = query.trim().toLowerCase();
        shown.clear();
        for (AppInfo app : new ArrayList<>(AllAppsFragment.appList)) {
            if (app.key.equalsIgnoreCase("orbit_settings_shortcut") || app.key.equalsIgnoreCase("orbit_diy_shortcut")) {
                continue;
            }
            if (needle.isEmpty() || (app.label != null && app.label.toLowerCase().contains(needle))) {
                shown.add(app);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
