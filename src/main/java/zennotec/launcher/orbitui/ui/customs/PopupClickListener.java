/*
 * Rows of the small popups of the all-apps header (SettingsTileClickListener). Each row closes
 * the popup first. Kind 0 "Auto hide" opens the hidden-apps screen, where apps left out of the
 * lists are managed (the row's meaning is read from its label). Kind 1 "Help" opens the
 * launcher's help pages on its website (UiHelpers.websiteUrl + "help"). Kind 2 "General" opens
 * the settings hub (SettingsPage). Kind 3 "Wallpaper" opens the wallpaper browser.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class PopupClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int kind;

    public PopupClickListener(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AppPopups.dismissPopup();
        Intent intent;
        switch (kind) {
            case 0:
                intent = new Intent(activity, HiddenAppsActivity.class);
                break;
            case 1:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UiHelpers.websiteUrl + "help"));
                break;
            case 2:
                intent = new Intent(activity, SettingsPage.class);
                break;
            default:
                intent = new Intent(activity, WallpaperActivity.class);
                break;
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("PopupClick", "Cannot open popup row " + kind, e);
        }
    }
}
