/*
 * Routes native ad load results to one of several screens chosen by kind. It also serves as a
 * palette listener that turns a thumbnail's colors into launcher theme colors. For list screens, a
 * loaded ad is stored with a loaded flag and the adapter is refreshed so it can insert ad rows;
 * the theme screen instead places the ad directly in its container. The palette path expects the
 * host to be a ThumbnailTarget whose listener is a LiveWallpaperActivity.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.NativeAdCallback;

import cache.LauncherCacheManager;

import com.google.android.gms.ads.nativead.NativeAdView;

import reload.LauncherReloader;

/**
 * Native ad results for several screens ({@code kind} 0 live wallpapers, 2 wallpapers,
 * 3 parallax wallpapers, other themes) and palette results for a thumbnail target.
 */
public final class NativeAdHandler implements NativeAdCallback, Palette.PaletteAsyncListener {
    public final int kind;
    public final Object host;

    public NativeAdHandler(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onNativeAdLoaded(NativeAdView ad) {
        Object host = this.host;
        // Kinds 0, 2 and 3 name list screens; every other kind, kind 1 included, is cast to
        // ThemeActivity.
        switch (this.kind) {
            case 0: {
                LiveWallpaperActivity liveHost = (LiveWallpaperActivity) host;
                liveHost.isLiveNativeAdLoaded = true;
                liveHost.liveWallpaperNativeAdView = ad;
                RecyclerView.Adapter wallpaperAdapter = liveHost.wallpaperAdapter;
                // notifyDataSetChanged makes the adapter recount its rows with the ad flag set;
                // with no adapter yet, only the flag and view are stored.
                if (wallpaperAdapter != null) {
                    wallpaperAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 2: {
                WallpaperActivity wallpaperHost = (WallpaperActivity) host;
                wallpaperHost.isWallpaperNativeAdLoaded = true;
                wallpaperHost.wallpaperNativeAdView = ad;
                RecyclerView.Adapter wallpaperAdapter = wallpaperHost.wallpaperAdapter;
                if (wallpaperAdapter != null) {
                    wallpaperAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 3: {
                ParallaxWallpaperActivity parallaxHost = (ParallaxWallpaperActivity) host;
                parallaxHost.isNativeAdLoaded = true;
                parallaxHost.loadedAdView = ad;
                if (parallaxHost.adapter != null) {
                    parallaxHost.adapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                ThemeActivity themeHost = (ThemeActivity) host;
                // Any previous ad is removed first, so the container holds only the newest one.
                themeHost.nativeAdContainer.removeAllViews();
                themeHost.nativeAdContainer.addView(ad);
                Log.d("ThemeAd", "Native ad loaded");
                return;
            }
        }
    }

    @Override
    public void onNativeAdFailed() {
        Object host = this.host;
        switch (this.kind) {
            case 0:
                ((LiveWallpaperActivity) host).isLiveNativeAdLoaded = false;
                return;
            case 2:
                ((WallpaperActivity) host).isWallpaperNativeAdLoaded = false;
                return;
            case 3:
                ((ParallaxWallpaperActivity) host).isNativeAdLoaded = false;
                return;
            default: {
                ThemeActivity themeHost = (ThemeActivity) host;
                themeHost.nativeAdContainer.removeAllViews();
                // The theme container is emptied and hidden.
                themeHost.nativeAdContainer.setVisibility(View.GONE);
                Log.d("ThemeAd", "Native ad failed");
                return;
            }
        }
    }

    /**
     * Color precedence: the fixed fallback, replaced by the dominant swatch, replaced in turn by
     * the VIBRANT swatch when present.
     */
    public static int paletteColor(Palette palette) {
        int color = Color.parseColor("#4285F4");
        Palette.Swatch dominant = palette.getDominantSwatch();
        if (dominant != null) {
            color = dominant.getRgb();
        }
        Palette.Swatch swatch = palette.getSwatchForTarget(Target.VIBRANT);
        if (swatch != null) {
            color = swatch.getRgb();
        }
        return color;
    }

    @Override
    public void onGenerated(Palette palette) {
        if (palette == null) {
            return;
        }
        int color = paletteColor(palette);
        // The secondary color starts as the chosen color scaled by 1.1, and both colors then pass
        // through ensureBrightColor; color 3 is the secondary scaled by 0.9.
        int lighter = UiHelpers.scaleColor(color, 1.1F);
        ThumbnailTarget thumbnailTarget = (ThumbnailTarget) this.host;
        int primary = ((LiveWallpaperActivity) thumbnailTarget.listener).ensureBrightColor(color);
        LiveWallpaperActivity activity = (LiveWallpaperActivity) thumbnailTarget.listener;
        int secondary = activity.ensureBrightColor(lighter);
        UiHelpers.setColor1(activity.context, primary);
        UiHelpers.setColor3(activity.context, UiHelpers.scaleColor(secondary, 0.9F));
        UiHelpers.setPulseColor(activity.context, primary);
        UiHelpers.setBackColor(activity.context, primary);
        UiHelpers.setColor2(activity.context, secondary);
        // In line icons mode the launcher is reloaded, cached icons are evicted, and the launcher
        // cache is invalidated and refreshed.
        if (UiHelpers.isLineIconsMode(activity.context)) {
            LauncherReloader.reload();
            LruCache iconCache = UiHelpers.iconCache;
            if (iconCache != null) {
                iconCache.evictAll();
            }
            LauncherCacheManager.invalidate(activity.context);
            LauncherCacheManager.refresh(activity.context);
        }
        // DelayedAction of kind 2 runs on the main thread 500 ms after the colors are saved.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(this, 2), 500L);
    }
}
