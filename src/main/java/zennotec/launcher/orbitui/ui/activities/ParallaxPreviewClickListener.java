/*
 * Handles the preview buttons chosen by mode: 0 closes the preview, 1 calls showAdOrWait, 2 calls
 * showPrimeDialog, and any other mode applies the wallpaper. Applying needs access and both image
 * files. It then saves the two paths to WallpaperPathStore, broadcasts them inside this app, opens
 * the system live wallpaper chooser on ParallaxWallpaperService, records the thumbnail and a set
 * flag in preferences, and closes the preview.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.UiHelpers;

import java.io.File;

import storage.WallpaperPathStore;

public final class ParallaxPreviewClickListener implements View.OnClickListener {
    public final int mode;
    public final ParallaxPreviewActivity activity;

    public ParallaxPreviewClickListener(ParallaxPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ParallaxPreviewActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = ParallaxPreviewActivity.INITIAL_STATE;
                activity.finish();
                return;
            case 1: {
                int i2 = ParallaxPreviewActivity.INITIAL_STATE;
                activity.showAdOrWait();
                return;
            }
            case 2:
                UiHelpers.showPrimeDialog(activity.activity);
                return;
            default: {
                int i4 = ParallaxPreviewActivity.INITIAL_STATE;
                // Access is granted when the wallpaper is not paid, when
                // UiHelpers.isFeatureEnabled passes, or when its id is among the unlocked ones.
                // Otherwise a toast is shown and nothing is saved.
                if (!activity.isPaid || UiHelpers.isFeatureEnabled(activity.activity)
                        || activity.unlockedIds.contains(activity.parallaxId)) {
                    File file = activity.cacheFile;
                    // Both the image file and the depth texture must be set and must exist on disk
                    // before any path is used.
                    if (file != null && activity.textureFile != null && file.exists() && activity.textureFile.exists()) {
                        String originalPath = activity.cacheFile.getAbsolutePath();
                        String depthPath = activity.textureFile.getAbsolutePath();
                        // Drop any query suffix left on the file paths
                        if (originalPath.contains("?")) {
                            // For example, "/cache/p.jpg?x=1" becomes "/cache/p.jpg", and the
                            // activity's File is replaced with the trimmed one.
                            originalPath = originalPath.substring(0, originalPath.indexOf("?"));
                            activity.cacheFile = new File(originalPath);
                        }
                        if (depthPath.contains("?")) {
                            depthPath = depthPath.substring(0, depthPath.indexOf("?"));
                            activity.textureFile = new File(depthPath);
                        }
                        // The paths are read again and the trimmed files checked, because a path
                        // without its suffix may name a file that does not exist.
                        originalPath = activity.cacheFile.getAbsolutePath();
                        depthPath = activity.textureFile.getAbsolutePath();
                        if (!activity.cacheFile.exists() || !activity.textureFile.exists()) {
                            Toast.makeText(activity.activity, 2131821244, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("ParallaxPreview", "=== SAVING WALLPAPER PATHS ===");
                        Log.d("ParallaxPreview", "Original: " + originalPath);
                        Log.d("ParallaxPreview", "Depth: " + depthPath);
                        // The store and the broadcast carry the same pair of paths, and setPackage
                        // keeps the broadcast inside this app.
                        WallpaperPathStore.getInstance(activity.activity).savePaths(originalPath, depthPath);
                        Intent broadcastIntent = new Intent("parallax_wallpaper_paths_update");
                        broadcastIntent.setPackage(activity.activity.getPackageName());
                        broadcastIntent.putExtra("original_path", originalPath);
                        broadcastIntent.putExtra("depth_path", depthPath);
                        broadcastIntent.putExtra("update_time", System.currentTimeMillis());
                        activity.activity.sendBroadcast(broadcastIntent);
                        Log.d("ParallaxPreview", "Sent broadcast with paths directly to service");
                        try {
                            // Blocks the clicking thread for 100 ms between the broadcast and the
                            // chooser. An interrupt only prints the trace, and the launch still
                            // goes ahead.
                            Thread.sleep(100);
                            Log.d("ParallaxPreview", "Delay completed - launching picker");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", 
                                new ComponentName(activity.activity, ParallaxWallpaperService.class));
                            activity.startActivity(intent);
                            // Preferences are written only after the chooser starts without
                            // throwing, so a failed launch records nothing and leaves the preview
                            // open.
                            activity.getSharedPreferences("orbit_parallax_unlocks", 0)
                                .edit()
                                .putString("last_parallax_thumb", activity.thumbUrl)
                                .putBoolean("parallax_set_flag", true)
                                .apply();
                            activity.finish();
                        } catch (Exception e) {
                            Log.e("ParallaxPreview", "Error launching wallpaper picker", e);
                            Toast.makeText(activity.activity, 2131821243, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity.activity, 2131821244, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity.activity, 2131821245, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
