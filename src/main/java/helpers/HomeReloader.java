/*
 * Rebuilds the home slots after the home layout (honeycomb or circle) changed: the home fragments
 * redraw on "load_home_icons" and read "home_apps_layout" again while doing so.
 */
package helpers;

import android.content.Context;

import cache.LauncherCacheManager;

public final class HomeReloader {

    private HomeReloader() {
    }

    public static void reload(Context context) {
        LauncherCacheManager.refreshHomeScreen(context);
    }
}
