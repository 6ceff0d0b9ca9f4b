/*
 * Crops a bitmap to the screen, optionally blurs it, and sets it as the device wallpaper on a
 * worker thread. Then, on the UI thread, it reports the result and, when color sync is on, derives
 * launcher accent colors from the new wallpaper. doInBackground and onPostExecute share only the
 * setFailed flag, and a failure skips every follow-up except the error toast. BitmapDownloadTask
 * creates and executes one of these per successful download.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import actions.FadeOutEndAction;
import zennotec.launcher.orbitui.ui.customs.AdLoadCallback;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import cache.LauncherCacheManager;
import reload.LauncherReloader;
import wallpaper.WallpaperColorsHelper;

import java.io.IOException;

public final class WallpaperApplyTask extends AsyncTask<String, Integer, Bitmap> {
    public final WallpaperActivity activity;
    public final Bitmap bitmap;
    /**
     * Written on the worker thread and read in onPostExecute. AsyncTask makes writes in
     * doInBackground visible there.
     */
    private boolean setFailed;

    public WallpaperApplyTask(WallpaperActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final Bitmap doInBackground(String... strings) {
        Bitmap bitmap = this.bitmap;
        WallpaperActivity activity = this.activity;
        if (bitmap != null) {
            bitmap = activity.cropBitmapFromCenterAndScreenSize(bitmap);
            // The "wallpaper_blurr_sync" preference, written by WallpaperSyncSwitchListener,
            // defaults to false, so without it the cropped bitmap is set unblurred.
            if (MainActivity.getSharedPreferences(activity.context).getBoolean("wallpaper_blurr_sync", false)) {
                if (MainActivity.getSharedPreferences(activity.context).getBoolean("wallpaper_blurr_sync", false)) {
                    // Apply blur effect
                    Bitmap blurred = activity.blurBitmap(activity.context, bitmap, 20f);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.context);
                    try {
                        // An IOException is logged and marks the task as failed, as on the plain
                        // path below.
                        wallpaperManager.setBitmap(blurred);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setFailed = true;
                    }
                }
            } else if (bitmap != null) {
                try {
                    WallpaperManager.getInstance(activity.context).setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    setFailed = true;
                }
            }
        }
        // The result is always null, because onPostExecute acts on setFailed alone.
        return null;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Bitmap result) {
        // On failure the method returns before setBackgroundMode, the ad, the success toast and
        // the color refresh.
        if (setFailed) {
            Toast.makeText(this.activity.context, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
            return;
        }
        WallpaperActivity activity = this.activity;
        UiHelpers.setWallpaperOrBack(activity.context, true);
        if (activity.context != null) {
            MainActivity.setBackgroundMode(activity.context, 2);
            // The ad load runs only when the feature check returns false, and AdLoadCallback
            // receives its result.
            if (!UiHelpers.isFeatureEnabled(activity.context)) {
                com.bumptech.glide.e_2.v(activity, "ca-app-pub-0000000000000000/0000000000", new AdLoadCallback());
            }

            Toast.makeText(activity.context, activity.getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
            if (UiHelpers.isWallpaperColorSync(activity.context)) {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.context);
                    int color1, color2, color3;
                    // WallpaperColors exists from API 27. On older devices the sync block changes
                    // nothing, and only refreshColors runs.
                    if (Build.VERSION.SDK_INT >= 27) {
                        WallpaperColors colors = WallpaperColorsHelper.getColors(wallpaperManager);

                        if (colors != null) {
                            // Missing colors fall back in order. A missing primary becomes a fixed
                            // hex color. A missing secondary becomes the tertiary, and if that is
                            // also missing, the primary scaled by 1.1 through
                            // UiHelpers.scaleColor.
                            int primary = colors.getPrimaryColor() != null ?
                                    colors.getPrimaryColor().toArgb() :
                                    Color.parseColor("#4285F4");
                            int secondary = colors.getSecondaryColor() != null ?
                                    colors.getSecondaryColor().toArgb() :
                                    (colors.getTertiaryColor() != null ?
                                            colors.getTertiaryColor().toArgb() :
                                            UiHelpers.scaleColor(primary, 1.1f));

                            // Both colors pass through ensureBrightColor. color3 is the brightened
                            // secondary scaled by 0.9, and color1 also becomes the pulse and back
                            // color.
                            color1 = activity.ensureBrightColor(primary);
                            int brightSecondary = activity.ensureBrightColor(secondary);
                            color2 = brightSecondary;
                            color3 = UiHelpers.scaleColor(brightSecondary, 0.9f);

                            UiHelpers.setColor1(activity.context, color1);
                            UiHelpers.setColor3(activity.context, color3);
                            UiHelpers.setPulseColor(activity.context, color1);
                            UiHelpers.setBackColor(activity.context, color1);
                            UiHelpers.setColor2(activity.context, color2);

                            // In line-icons mode the reloader is reset, the shared icon cache
                            // evicted, and icons and icon views refreshed, so no icon cached
                            // before the color change is reused.
                            if (UiHelpers.isLineIconsMode(activity.context)) {
                                LauncherReloader.reset();
                                if (UiHelpers.iconCache != null) UiHelpers.iconCache.evictAll();
                                LauncherCacheManager.refreshIcons(activity.context);
                                LauncherCacheManager.refreshIconViews(activity.context);
                            }

                            // The end action runs on the main looper 500 ms later, after the
                            // refreshes above have been started.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new FadeOutEndAction(this, 13),
                                    500
                            );
                        } else {
                            // Without wallpaper colors only color1, color2 and color3 are set,
                            // from fixed values. The pulse and back colors keep their earlier
                            // values.
                            color1 = activity.ensureBrightColor(Color.parseColor("#4285F4"));
                            color3 = UiHelpers.scaleColor(color1, 0.9f);
                            color2 = Color.parseColor("#efefef");
                            UiHelpers.setColor1(activity.context, color1);
                            UiHelpers.setColor3(activity.context, color3);
                            UiHelpers.setColor2(activity.context, color2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading colors falls back to the same fixed values as a
                    // null WallpaperColors.
                    e.printStackTrace();
                    // Fallback on error
                    int color1 = activity.ensureBrightColor(Color.parseColor("#4285F4"));
                    int color3 = UiHelpers.scaleColor(color1, 0.9f);
                    int color2 = Color.parseColor("#efefef");
                    UiHelpers.setColor1(activity.context, color1);
                    UiHelpers.setColor3(activity.context, color3);
                    UiHelpers.setColor2(activity.context, color2);
                }
            }
            // Colors are refreshed after every successful apply, whether or not sync changed them.
            LauncherCacheManager.refreshColors(activity.context);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
