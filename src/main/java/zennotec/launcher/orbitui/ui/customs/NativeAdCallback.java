package zennotec.launcher.orbitui.ui.customs;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Result of a NativeAdLoader request: the filled ad view, or a failure.
 */
public interface NativeAdCallback {

    void onNativeAdLoaded(NativeAdView nativeAdView);

    void onNativeAdFailed();
}
