/*
 * Reads the colours of the current system wallpaper (API 27+), from which the wallpaper screens
 * derive the launcher colours when colour sync is on.
 */
package wallpaper;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public final class WallpaperColorsHelper {

    private WallpaperColorsHelper() {
    }

    /** Colours of the home-screen wallpaper; null when the system cannot tell them. */
    public static WallpaperColors getColors(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
