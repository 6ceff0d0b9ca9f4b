/*
 * Stand-in for Google Mobile Ads (not served here): com.google.ads.mediation.AbstractAdViewAdapter,
 * the base of the AdMob mediation adapter. Nothing creates one with the stand-in.
 */
package com.google.ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public abstract class AbstractAdViewAdapter implements MediationInterstitialAdapter {
}
