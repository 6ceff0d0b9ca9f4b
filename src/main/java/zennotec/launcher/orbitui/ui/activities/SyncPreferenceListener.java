/*
 * Keeps the sync-color checkbox of one of three wallpaper screens in step with the
 * "wallpaper_color_sync" preference when that preference changes. Mode 0 selects the live screen,
 * mode 1 the parallax screen, and any other value the plain wallpaper screen. The check listeners
 * that write this key trigger this listener in turn, and the loop ends because setChecked is
 * skipped when the box already matches.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.SharedPreferences;

import base.BaseActivity;

public final class SyncPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final int mode;
    public final BaseActivity host;

    public SyncPreferenceListener(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (mode) {
            case 0:
                // Putting the constant first keeps a null key from throwing, and every other key
                // is ignored.
                if ("wallpaper_color_sync".equals(key)) {
                    // A removed key reads as true, so the box then shows as checked.
                    boolean isSyncEnabled = prefs.getBoolean(key, true);
                    LiveWallpaperActivity activity = (LiveWallpaperActivity)this.host;
                    // When the box's own listener wrote the value, the states already match and
                    // nothing is set.
                    if (activity.checkboxSyncColor.isChecked() != isSyncEnabled) {
                        activity.checkboxSyncColor.setChecked(isSyncEnabled);
                    }
                }
                break;
            case 1:
                if ("wallpaper_color_sync".equals(key)) {
                    boolean isSyncEnabled = prefs.getBoolean(key, true);
                    ParallaxWallpaperActivity activity = (ParallaxWallpaperActivity)this.host;
                    if (activity.checkboxSyncColor.isChecked() != isSyncEnabled) {
                        activity.checkboxSyncColor.setChecked(isSyncEnabled);
                    }
                }
                break;
            default:
                if ("wallpaper_color_sync".equals(key)) {
                    boolean isSyncEnabled = prefs.getBoolean(key, true);
                    WallpaperActivity activity = (WallpaperActivity)this.host;
                    if (activity.checkboxSyncColor.isChecked() != isSyncEnabled) {
                        activity.checkboxSyncColor.setChecked(isSyncEnabled);
                    }
                }
                break;
        }
    }
}
