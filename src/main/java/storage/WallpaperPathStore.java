/*
 * Where the parallax wallpaper's two images are: the original and its depth map, as local file
 * paths. The preview saves them when the wallpaper is applied; ParallaxWallpaperService reads
 * them when it starts (a running service also gets them by broadcast).
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class WallpaperPathStore {
    private static final String PREFS_NAME = "orbit_parallax_paths";
    private static final String KEY_ORIGINAL = "original_path";
    private static final String KEY_DEPTH = "depth_path";

    private static WallpaperPathStore instance;

    private final SharedPreferences prefs;

    private WallpaperPathStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized WallpaperPathStore getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperPathStore(context);
        }
        return instance;
    }

    public void savePaths(String originalPath, String depthPath) {
        prefs.edit().putString(KEY_ORIGINAL, originalPath).putString(KEY_DEPTH, depthPath).apply();
    }

    /** Path of the original image; null before any parallax wallpaper was applied. */
    public String getOriginalPath() {
        return prefs.getString(KEY_ORIGINAL, null);
    }

    /** Path of the depth map; null before any parallax wallpaper was applied. */
    public String getDepthPath() {
        return prefs.getString(KEY_DEPTH, null);
    }
}
