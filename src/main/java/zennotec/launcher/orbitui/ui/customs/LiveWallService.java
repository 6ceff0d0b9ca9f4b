/*
 * Live wallpaper service of the video wallpapers: each wallpaper instance is a
 * LiveWallpaperEngine, which plays the video chosen in the live wallpaper preview.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.service.wallpaper.WallpaperService;

public final class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
