/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads.rewarded
 * .RewardedAdLoadCallback. With the stand-in only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
