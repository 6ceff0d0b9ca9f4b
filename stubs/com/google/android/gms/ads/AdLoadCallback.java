/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads.AdLoadCallback, the
 * base of the load callbacks. With the stand-in only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
