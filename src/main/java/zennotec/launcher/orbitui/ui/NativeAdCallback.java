/*
 * Swaps a loading placeholder for a native ad. On success the ad view replaces whatever the
 * container held. On failure both the placeholder and the container are hidden, so no empty ad
 * slot stays on screen.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdCallback implements zennotec.launcher.orbitui.ui.customs.NativeAdCallback {

    public final LinearLayout loadingLayout;
    public final FrameLayout adContainer;

    public NativeAdCallback(LinearLayout loadingLayout, FrameLayout adContainer) {
        this.loadingLayout = loadingLayout;
        this.adContainer = adContainer;

    }

    @Override
    public final void onNativeAdLoaded(NativeAdView nativeAdView) {
        loadingLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a single ad in the container if a load is reported more than once.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
    }

    @Override
    public final void onNativeAdFailed() {
        loadingLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

}
