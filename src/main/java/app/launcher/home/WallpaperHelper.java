/*
 * Reads the colours of the current home-screen wallpaper for the colour-scheme page's "colours
 * from wallpaper" button (Android 8.1 and newer; null when the system has none).
 */
package app.launcher.home;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    public static WallpaperColors extract(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
