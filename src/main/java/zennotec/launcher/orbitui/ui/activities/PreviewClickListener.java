/*
 * Buttons of the live wallpaper preview, by mode: 0 back closes the preview, 1 watches the
 * rewarded ad that unlocks the wallpaper, 2 opens the prime dialog, and any other mode applies
 * the downloaded video as the live wallpaper.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;

public final class PreviewClickListener implements View.OnClickListener {
    public final LiveWallpaperPreviewActivity activity;
    public final int mode;

    public PreviewClickListener(LiveWallpaperPreviewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        LiveWallpaperPreviewActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.showRewardAd();
                return;
            case 2:
                UiHelpers.showPrimeDialog(activity.activeActivity);
                return;
            default:
                applyWallpaper(activity);
        }
    }

    /**
     * Allowed for a free wallpaper, with the feature enabled, or once this wallpaper is unlocked.
     * The video path goes where LiveWallpaperEngine reads it (orbit_live_config.txt, then the
     * "live_path" preference), the running engine is told to reload, and the system picker opens
     * with LiveWallService; the list screen then finishes the apply through live_wall_set_flag.
     */
    private static void applyWallpaper(LiveWallpaperPreviewActivity activity) {
        boolean unlocked = !activity.paid || UiHelpers.isFeatureEnabled(activity.activeActivity)
                || activity.unlockedIds.contains(activity.wallpaperId);
        if (!unlocked) {
            Toast.makeText(activity.activeActivity, R.string.wallpaper_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        File video = activity.videoFile;
        if (video == null || !video.exists()) {
            Toast.makeText(activity.activeActivity, R.string.wallpaper_files_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        String path = video.getAbsolutePath();
        try (FileWriter writer = new FileWriter(new File(activity.getFilesDir(), "orbit_live_config.txt"))) {
            writer.write(path);
        } catch (IOException e) {
            Log.e("LivePreview", "Cannot write the live wallpaper config", e);
        }
        MainActivity.getSharedPreferences(activity).edit().putString("live_path", path).apply();
        LiveWallpaperActivity.reloadWallService(activity);
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, LiveWallService.class));
            activity.startActivity(intent);
            activity.getSharedPreferences("orbit_live_wall_unlocks", 0).edit()
                    .putString("last_live_thumb", activity.thumbUrl)
                    .putBoolean("live_wall_set_flag", true)
                    .apply();
            activity.finish();
        } catch (Exception e) {
            Log.e("LivePreview", "Error launching wallpaper picker", e);
            Toast.makeText(activity.activeActivity, R.string.wallpaper_picker_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
