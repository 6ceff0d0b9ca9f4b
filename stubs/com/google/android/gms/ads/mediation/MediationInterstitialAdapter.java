/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads.mediation
 * .MediationInterstitialAdapter, an ad network adapter's interstitial side. Only the type is used.
 */
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdapter {
}
