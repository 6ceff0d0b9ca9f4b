/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads
 * .FullScreenContentCallback, the events of a shown full-screen ad. Since the stand-in never
 * loads an ad, none of these is called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
