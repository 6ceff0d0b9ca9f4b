/*
 * A row of the app-options dialog (ShortcutPopupClickListener kind 1). Each row first closes the
 * dialog. Kind 0 "App info" opens the system app-details screen of the package. Kind 1
 * "Uninstall" hands the package to UninstallOtherAppsActivity. Kind 2 locks the app in
 * "APP_LOCKER" (AppPopups.lockApp), or, when the dialog showed it locked, opens UnLockAppActivity,
 * which removes it after the device credential. The launcher's own shortcut entries have no
 * package of their own: they get only the app-details row, showing this launcher.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ShortcutPopupClickListener;
import zennotec.launcher.orbitui.ui.activities.UnLockAppActivity;

public final class PopupRowClickListener implements View.OnClickListener {
    public final ShortcutPopupClickListener listener;
    public final Dialog dialog;
    public final int kind;

    public PopupRowClickListener(ShortcutPopupClickListener listener, Dialog dialog, int kind) {
        this.listener = listener;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = (FragmentActivity) listener.context;
        String packageName = listener.packageName;
        boolean special = AppPopups.isSpecialShortcut(packageName);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (kind) {
            case 0: {
                Intent details = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + (special ? activity.getPackageName() : packageName)));
                try {
                    activity.startActivity(details);
                } catch (RuntimeException e) {
                    Log.w("PopupRow", "No app details screen for " + packageName, e);
                }
                return;
            }
            case 1: {
                if (special) {
                    return;
                }
                Intent uninstall = new Intent(activity, UninstallOtherAppsActivity.class);
                uninstall.putExtra("package_name", packageName);
                activity.startActivity(uninstall);
                return;
            }
            default: {
                if (special) {
                    return;
                }
                if (AppPopups.appLocked) {
                    Intent unlock = new Intent(activity, UnLockAppActivity.class);
                    unlock.putExtra("package_name", packageName);
                    activity.startActivity(unlock);
                } else {
                    AppPopups.lockApp(activity, packageName);
                    Toast.makeText(activity, R.string.app_locked_toast, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
