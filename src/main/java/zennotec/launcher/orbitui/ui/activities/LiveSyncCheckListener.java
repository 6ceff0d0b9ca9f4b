/*
 * Writes a checkbox's checked state to the shared "wallpaper_color_sync" preference, for either
 * the live or the parallax wallpaper screen.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.MainActivity;
import base.BaseActivity;

public final class LiveSyncCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final BaseActivity host;

    public LiveSyncCheckListener(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Mode 0 casts the host to LiveWallpaperActivity and every other mode casts it to
        // ParallaxWallpaperActivity, so a host of the wrong type throws ClassCastException.
        // apply() saves asynchronously.
        switch (this.mode) {
            case 0:
                MainActivity.getSharedPreferences(((LiveWallpaperActivity) this.host).context).edit().putBoolean("wallpaper_color_sync", isChecked).apply();
                break;
            default:
                MainActivity.getSharedPreferences(((ParallaxWallpaperActivity) this.host).context).edit().putBoolean("wallpaper_color_sync", isChecked).apply();
        }

    }
}
