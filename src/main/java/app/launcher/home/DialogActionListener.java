/*
 * Runs one of two app actions from a dialog button, for host.packageName. Mode 0 locks the app.
 * Any other mode appends the package to the stored "hidden_apps_list" and clears the app, icon and
 * label caches. Both actions run only when UiHelpers.isFeatureEnabled passes; otherwise the prime
 * dialog is shown instead.
 */
package app.launcher.home;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

public final class DialogActionListener implements View.OnClickListener {
    public final HomeFragment host;
    /**
     * 0 selects locking; every other value selects hiding.
     */
    public final int mode;

    public DialogActionListener(HomeFragment homeFragment, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = homeFragment;
        this.dialog = dialog;
    }

    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                if (zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(host.activityContext)) {
                    zennotec.launcher.orbitui.ui.customs.AppPopups.lockApp(host.activityContext, host.packageName);
                } else {
                    zennotec.launcher.orbitui.ui.UiHelpers.showPrimeDialog(host.activityContext);
                }
                // Mode 0 dismisses the dialog after either branch, whereas the hide path below
                // dismisses it before the feature check.
                dialog.dismiss();
                return;

            default:
                Dialog dialog = this.dialog;
                dialog.dismiss();
                if (zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(host.activityContext)) {
                    dialog.dismiss();
                    androidx.fragment.app.FragmentActivity fragmentActivity = host.activityContext;
                    String str = host.packageName;
                    zennotec.launcher.orbitui.ui.customs.HomeAppsStore appsStore = new zennotec.launcher.orbitui.ui.customs.HomeAppsStore(fragmentActivity);

                    String listKey = "hidden_apps_list";
                    ArrayList list = appsStore.getList(listKey);
                    // The package is appended without checking the list, and the list is then
                    // written back under the same key.
                    list.add(str);
                    appsStore.saveList(listKey, list);
                    // The caches are cleared only after the hidden list has been saved.
                    cache.LauncherCacheManager.clearAppCache(host.activityContext);
                    cache.LauncherCacheManager.clearIconCache(host.activityContext);
                    cache.LauncherCacheManager.clearLabelCache(host.activityContext);
                } else {
                    zennotec.launcher.orbitui.ui.UiHelpers.showPrimeDialog(host.activityContext);
                }
                return;
        }
    }
}
