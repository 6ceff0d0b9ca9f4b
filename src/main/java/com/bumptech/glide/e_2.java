/*
 * App code, not part of Glide: the launcher's own interstitial-ad state and its ad-free grace
 * period check, kept under the name and package the callers use. Loading goes through the Google
 * Mobile Ads stand-in, where no ad ever loads.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import zennotec.launcher.orbitui.ui.activities.AdEventRelay;

public final class e_2 {
    /** The loaded interstitial, set by the load callbacks and cleared once it is shown or fails. */
    public static InterstitialAd a;
    /** True while an interstitial load is running. */
    public static boolean b;

    /**
     * Grace period length when remote config gives none; the same fallback that
     * SettingsAdCallback uses when it extends the period after a rewarded ad.
     */
    private static final double GRACE_PERIOD_MINUTES = 10;

    /**
     * True while the ad-free grace period runs: until first_launch_time_ms (stored by MainActivity
     * at the first start) plus the grace period plus extra_time_earned_ms (added by
     * SettingsAdCallback), all in "ad_prefs". An unset first_launch_time_ms reads as 0, as it does
     * there.
     */
    public static boolean s(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        long firstLaunchTime = prefs.getLong("first_launch_time_ms", 0);
        long extraTimeEarned = prefs.getLong("extra_time_earned_ms", 0);
        long gracePeriodMs = (long) (GRACE_PERIOD_MINUTES * 60.0 * 1000.0);
        return System.currentTimeMillis() < firstLaunchTime + gracePeriodMs + extraTimeEarned;
    }

    /** Loads an interstitial for adUnitId; the result goes to callback. */
    public static void v(Activity activity, String adUnitId, InterstitialAdLoadCallback callback) {
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), callback);
    }

    /**
     * Shows the loaded interstitial and runs after once it is closed (AdEventRelay kind 3 clears
     * a); without a loaded ad, runs after at once.
     */
    public static void x(Activity activity, Runnable after) {
        InterstitialAd ad = a;
        if (ad == null) {
            if (after != null) {
                after.run();
            }
            return;
        }
        ad.setFullScreenContentCallback(new AdEventRelay(after, 3));
        ad.show(activity);
    }
}
