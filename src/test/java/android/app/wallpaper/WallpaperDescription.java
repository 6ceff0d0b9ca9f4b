package android.app.wallpaper;

/**
 * Test-only placeholder for the API 36 class that Robolectric 4.18's ShadowWallpaperManager names
 * in its method signatures. The tests run on SDK 35, whose android-all jar lacks it, so without
 * this class WallpaperManager cannot even be initialised in the sandbox. Nothing constructs it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
