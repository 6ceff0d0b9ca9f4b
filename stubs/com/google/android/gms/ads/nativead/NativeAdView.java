/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads.nativead
 * .NativeAdView, the frame a native ad is shown in. No native ad ever loads with the stand-in, so
 * no screen receives one; the class is only the type the ad callbacks name.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
