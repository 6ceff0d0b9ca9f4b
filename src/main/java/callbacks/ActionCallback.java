/*
 * Palette listener of the parallax wallpaper screen (kind 16, ThumbnailTarget mode 1): after a
 * parallax wallpaper is set with colour sync on, turns the colours of its thumbnail into the
 * launcher colours, as the live wallpaper screen does (NativeAdHandler.onGenerated), and
 * re-applies every launcher surface 500 ms later.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;

import androidx.palette.graphics.Palette;

import cache.LauncherCacheManager;
import reload.LauncherReloader;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.NativeAdHandler;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThumbnailTarget;

public final class ActionCallback implements Palette.PaletteAsyncListener {
    public final ThumbnailTarget target;
    public final int kind;

    public ActionCallback(ThumbnailTarget target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGenerated(Palette palette) {
        if (palette == null) {
            return;
        }
        int color = NativeAdHandler.paletteColor(palette);
        final ParallaxWallpaperActivity activity = (ParallaxWallpaperActivity) target.listener;
        int primary = activity.ensureBrightColor(color);
        int secondary = activity.ensureBrightColor(UiHelpers.scaleColor(color, 1.1f));
        UiHelpers.setColor1(activity.context, primary);
        UiHelpers.setColor3(activity.context, UiHelpers.scaleColor(secondary, 0.9f));
        UiHelpers.setPulseColor(activity.context, primary);
        UiHelpers.setBackColor(activity.context, primary);
        UiHelpers.setColor2(activity.context, secondary);
        if (UiHelpers.isLineIconsMode(activity.context)) {
            LauncherReloader.reload();
            if (UiHelpers.iconCache != null) {
                UiHelpers.iconCache.evictAll();
            }
            LauncherCacheManager.invalidate(activity.context);
            LauncherCacheManager.refresh(activity.context);
        }
        new Handler(Looper.getMainLooper()).postDelayed(activity::applyChangesAll, 500L);
    }
}
