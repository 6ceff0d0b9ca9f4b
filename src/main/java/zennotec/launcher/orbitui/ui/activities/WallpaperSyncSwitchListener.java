/*
 * Saves a wallpaper screen switch to shared preferences. Mode 0 stores "wallpaper_color_sync" and
 * any other mode stores "wallpaper_blurr_sync".
 */
package zennotec.launcher.orbitui.ui.activities;

import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.MainActivity;

public final class WallpaperSyncSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final WallpaperActivity activity;

    public WallpaperSyncSwitchListener(WallpaperActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WallpaperActivity activity = this.activity;
        switch (mode) {
            case 0:
                MainActivity.getSharedPreferences(activity.context).edit().putBoolean("wallpaper_color_sync", isChecked).apply();
                break;
            default:
                // WallpaperApplyTask reads this key before setting the wallpaper, so a change
                // affects the next wallpaper set, not the current one.
                MainActivity.getSharedPreferences(activity.context).edit().putBoolean("wallpaper_blurr_sync", isChecked).apply();
                break;
        }
    }
}
