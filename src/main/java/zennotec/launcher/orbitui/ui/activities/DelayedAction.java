/*
 * Runs one deferred UI step chosen by an action code, casting the stored target to the type that
 * code expects, so callers post it on a Handler with a delay. The default branch clears an image
 * cache and four cache kinds through LauncherCacheManager and shows two toasts. It then posts a
 * THEME_ACTIVITY_RESTART DelayedAction that wraps this instance, one second later. That restart
 * branch unwraps the inner target to a ThemeActivity, finishes it and starts MainActivity. A
 * target of the wrong type for its code throws ClassCastException, which only the TARGET_RESTART
 * branch catches.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

import cache.LauncherCacheManager;

public final class DelayedAction implements Runnable {
    public final static int WALLPAPER_ADAPTER_RESET = 0;
    public final static int IMAGE_CONTAINER_HIDE = 1;
    public final static int TARGET_RESTART = 2;
    public final static int THEME_ACTIVITY_CLICK = 3;
    public final static int THEME_ACTIVITY_RESTART = 4;
    /**
     * Its runtime type depends on action: WallpaperAdapter2, BitmapDownloadTask, NativeAdHandler,
     * ThemeSelectClickListener, a wrapping DelayedAction, or ThemeActivity for the default branch.
     */
    public final Object target;
    public final int action;

    public DelayedAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
            case WALLPAPER_ADAPTER_RESET:
                WallpaperAdapter2 target = ((WallpaperAdapter2) this.target);
                // Re-arms the tap gate that ItemClickListener clears before opening a preview, so
                // the next wallpaper click is accepted once this runs 500 ms later.
                target.activity.singleTap = true;
                break;
            case IMAGE_CONTAINER_HIDE:
                ((BitmapDownloadTask) this.target).activity.containerBox.setVisibility(View.INVISIBLE);
                break;
            case TARGET_RESTART:
                try {
                    // Expects a NativeAdHandler whose host is a ThumbnailTarget whose listener
                    // is a LiveWallpaperActivity; a failed cast is caught and printed.
                    LiveWallpaperActivity activity = (LiveWallpaperActivity) ((ThumbnailTarget) ((NativeAdHandler) this.target).host).listener;
                    activity.applyChangesAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case THEME_ACTIVITY_CLICK:
                ThemeSelectClickListener clickListener = (ThemeSelectClickListener) this.target;
                if (clickListener.themeActivity.progressBar != null) {
                    // Direct UI show/hide
                    clickListener.themeActivity.progressBar.setVisibility(View.VISIBLE);
                    clickListener.themeActivity.flowLayout.setVisibility(View.GONE);
                }
                break;
            case THEME_ACTIVITY_RESTART:
                // Here the target is the DelayedAction posted from the default branch, so the
                // ThemeActivity sits one level down, in that action's own target field.
                final ThemeActivity themeActivity = (ThemeActivity) ((DelayedAction) this.target).target;
                if (themeActivity.self != null) {
                    themeActivity.finish();
                    themeActivity.startActivity(new Intent(themeActivity.self, MainActivity.class));
                }
                break;
            // Any action value outside 0 to 4 lands here, and the target must then be a
            // ThemeActivity.
            default: {
                // Clear cached data, then restart the launcher
                ThemeActivity resetActivity = (ThemeActivity) this.target;
                if (resetActivity.self != null) {
                    LruCache imageCache = UiHelpers.imageCache;
                    // The shared image cache may not exist yet; eviction is skipped then, but the
                    // other caches are still cleared.
                    if (imageCache != null) {
                        imageCache.evictAll();
                    }
                    Toast.makeText(resetActivity.self, resetActivity.getString(2131820646), Toast.LENGTH_LONG).show();
                    LauncherCacheManager.clearThemeCache(resetActivity.self);
                    LauncherCacheManager.clearIconCache(resetActivity.self);
                    LauncherCacheManager.clearFontCache(resetActivity.self);
                    LauncherCacheManager.clearWallpaperCache(resetActivity.self);
                    Toast.makeText(resetActivity.self, resetActivity.getString(2131820725), Toast.LENGTH_SHORT).show();
                    // Wraps this action rather than the activity, which is why the restart branch
                    // reads the activity through one extra target field.
                    new Handler().postDelayed(new DelayedAction(this, THEME_ACTIVITY_RESTART), 1000L);
                }
                break;
            }
        }
    }
}
