/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads
 * .OnUserEarnedRewardListener, told when a shown rewarded ad grants its reward. The stand-in never
 * shows an ad, so it is never called.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
