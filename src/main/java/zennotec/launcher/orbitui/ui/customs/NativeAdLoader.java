package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the native ads of the background sheet and the wallpaper, theme and icon-pack screens.
 * Ads never load in this build: every request reports failure to its callback, posted on the main
 * thread like a real ad result, so the callers hide their ad containers. After release() or
 * destroy() a pending result is dropped.
 */
public final class NativeAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released;

    public NativeAdLoader() {
    }

    public void loadAd(Context context, String adUnitId, NativeAdCallback callback) {
        released = false;
        if (callback == null) return;
        handler.post(() -> {
            if (!released) {
                callback.onNativeAdFailed();
            }
        });
    }

    public void load(Context context, String adUnitId, NativeAdCallback callback) {
        loadAd(context, adUnitId, callback);
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        release();
    }
}
