/*
 * Applies the icon screen's changes (pack, shape, size, adaptive icons) to the launcher when the
 * screen closes. The controls store each choice at once; here the icon engine and the icon caches
 * forget what they loaded under the old choices, and the home, drawer and search pages redraw.
 */
package icons;

import android.content.Context;
import android.util.LruCache;

import cache.LauncherCacheManager;
import reload.LauncherReloader;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.IconLoader;

public final class IconChangeApplier {

    private IconChangeApplier() {
    }

    /** The icon engine drops the pack it had loaded, so the next lookup reads the stored pack. */
    public static void saveChanges(Context context) {
        IconLoader.reset();
    }

    /** Drops the drawn icons (plain and line style) kept under the old choices. */
    public static void refreshCache(Context context) {
        LruCache iconCache = UiHelpers.iconCache;
        if (iconCache != null) {
            iconCache.evictAll();
        }
        LauncherReloader.reset();
    }

    /** Tells the pages that show icons to draw them again. */
    public static void notifyListeners(Context context) {
        LauncherCacheManager.notifyIconPackChanged(context);
    }
}
