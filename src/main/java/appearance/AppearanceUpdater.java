/*
 * First step of re-applying the launcher's look after the colours changed (live wallpaper colour
 * sync): the home pulse rings are rebuilt in the new colours and the themed views are refreshed.
 */
package appearance;

import android.content.Context;

import app.launcher.home.HomeFragment2;
import cache.LauncherCacheManager;

public final class AppearanceUpdater {

    private AppearanceUpdater() {
    }

    public static void refresh(Context context) {
        HomeFragment2.setupPulse(context);
        LauncherCacheManager.refreshTheme(context);
    }
}
