/*
 * Tap on a home folder slot: opens the folder dialog for the folder's name, slot position and
 * ",,"-joined entries.
 */
package launch;

import app.launcher.home.HomeFragment;

public final class AppLaunchTask implements Runnable {
    public final HomeFragment fragment;
    public final int position;
    public final String label;
    public final String payload;

    public AppLaunchTask(HomeFragment fragment, int position, String label, String payload) {
        this.fragment = fragment;
        this.position = position;
        this.label = label;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (fragment.activityContext == null || !fragment.isAdded()) return;
        fragment.showFolderDialog(label, position, payload);
    }
}
