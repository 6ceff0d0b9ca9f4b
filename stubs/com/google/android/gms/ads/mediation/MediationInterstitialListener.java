/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads.mediation
 * .MediationInterstitialListener, through which an adapter reports its interstitial's events. No
 * mediation adapter runs with the stand-in.
 */
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialListener {
    void onAdOpened(MediationInterstitialAdapter adapter);

    void onAdClosed(MediationInterstitialAdapter adapter);
}
