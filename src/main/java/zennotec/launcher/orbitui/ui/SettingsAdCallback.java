/*
 * Handles ad callbacks for several screens. Native ad results swap a placeholder or divider for
 * the ad container with a 200 ms cross-fade, and a failed load hides both. A rewarded ad extends
 * the grace window stored in the "ad_prefs" preferences. That window is the first launch time plus
 * a grace period from Remote Config plus all earned time.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.NativeAdCallback;

/**
 * Kind 1 serves IconPackActivity and any other kind serves SettingsPage for native ads. onUserEarnedReward()
 * expects a RewardedAdListener target and toggleWeather a MainActivity target.
 */
public final class SettingsAdCallback implements NativeAdCallback, OnUserEarnedRewardListener {

    public final Object target;
    public final int kind;

    public SettingsAdCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    public void toggleWeather() {
        // Sends the "toggle_weather" action through LocalBroadcastManager, so only receivers
        // registered with that manager in this process get it.
        MainActivity activity = (MainActivity) target;
        Intent intent = new Intent("toggle_weather");
        LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
    }

    @Override
    public void onNativeAdLoaded(NativeAdView nativeAdView) {
        switch (kind) {
            case 1 -> {
                IconPackActivity athis = ((IconPackActivity) target);

                // Without a container the ad view is dropped and only a warning is logged.
                if (athis.adContainer != null) {
                    athis.adContainer.removeAllViews();
                    athis.adContainer.addView(nativeAdView);
                    View fadeOut = athis.adView;
                    if (fadeOut != null) {
                        View fadeIn = athis.adContainer;
                        if (fadeIn != null) {
                            // The container starts fully transparent but visible and fades in
                            // while the placeholder fades out. ViewEndAction kind 1 runs on the
                            // placeholder once its fade ends.
                            fadeIn.setAlpha(0f);
                            fadeIn.setVisibility(View.VISIBLE);
                            fadeIn.animate().alpha(1f).setDuration(200).setListener(null);
                            fadeOut.animate().alpha(0f).setDuration(200).withEndAction(new ViewEndAction(fadeOut, 1));
                        } else {
                            Log.w("IconPackActivity", "crossfade called with null view(s)");
                            if (fadeIn != null) {
                                fadeIn.setVisibility(View.VISIBLE);
                            }
                            fadeOut.setVisibility(View.GONE);
                        }
                    } else {
                        // still ensure container visible if view attach happened synchronously
                        athis.adContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.w("IconPackActivity", "nativeAdContainer is null, cannot add ad view");
                }
                return;
            }

            // The SettingsPage path does no null checks, so adContainer and adDivider must already
            // be bound when the ad loads. The divider fades out, and ViewEndAction kind 2 runs
            // after it.
            default -> {
                SettingsPage athis = (SettingsPage) target;
                athis.adContainer.removeAllViews();
                athis.adContainer.addView(nativeAdView);
                View fadeOut = athis.adDivider;
                View fadeIn = athis.adContainer;
                fadeIn.setAlpha(0f);
                fadeIn.setVisibility(View.VISIBLE);
                fadeIn.animate().alpha(1f).setDuration(200).setListener(null);
                fadeOut.animate().alpha(0f).setDuration(200).withEndAction(new ViewEndAction(fadeOut, 2));
                return;
            }
        }

    }

    @Override
    public void onNativeAdFailed() {
        switch (kind) {
            case 1 -> {
                IconPackActivity athis = ((IconPackActivity) target);
                // Hide placeholder and container if ad loading failed
                if (athis.adView != null)
                    athis.adView.setVisibility(View.GONE);
                if (athis.adContainer != null)
                    athis.adContainer.setVisibility(View.GONE);
                return;
            }

            default -> {
                SettingsPage athis = (SettingsPage) target;
                // For SettingsPage the divider and the container are hidden without null checks.
                athis.adDivider.setVisibility(View.GONE);
                athis.adContainer.setVisibility(View.GONE);
                return;
            }
        }

    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        final RewardedAdListener athis = (RewardedAdListener) target;

        SettingsPage page = athis.page;

        // A page with no activity gets no reward, and nothing is stored.
        if (page.activity == null)
            return;

        android.content.SharedPreferences prefs = page.getSharedPreferences("ad_prefs",
                android.content.Context.MODE_PRIVATE);
        long firstLaunchTime = prefs.getLong("first_launch_time_ms", 0);
        long extraTimeEarned = prefs.getLong("extra_time_earned_ms", 0);

        // A Remote Config value of zero or less, or any exception while reading it, falls back to
        // 10 minutes, which is 600,000 ms.
        double graceM;
        try {
            graceM = FirebaseRemoteConfig.getInstance().getDouble("ads_grace_period_minutes");
            if (graceM <= 0)
                graceM = 10;
        } catch (Exception e) {
            graceM = 10;
        }
        long gracePeriodMs = (long) (graceM * 60.0 * 1000.0);

        long currentTime = System.currentTimeMillis();
        long expiryTime = firstLaunchTime + gracePeriodMs + extraTimeEarned;
        long addedTime;

        // amount counts minutes, so an amount of 5 gives 300,000 ms.
        long adDurationMs = (long) (60.0 * athis.amount * 1000.0);

        // Example: grace 10 min, no earned time, first launch at T, now T+15 min, amount 5. The
        // expiry is T+10 min, so 5 min are late and 10 min are added. The new expiry is T+20 min,
        // exactly 5 minutes from now.
        if (currentTime > expiryTime) {
            // Grace period expired -> Reward the ad time PLUS the amount they lost
            long lateTime = currentTime - expiryTime;
            addedTime = adDurationMs + lateTime;
        } else {
            // Grace period active -> Reward the ad time
            addedTime = adDurationMs;
        }

        android.content.SharedPreferences prefs2 = page.activity.getSharedPreferences(
                "ad_prefs", android.content.Context.MODE_PRIVATE);
        // Earned time is read again just before the write. The sum is saved with apply(), which
        // updates the in-memory value at once and writes to disk later.
        extraTimeEarned = prefs2.getLong("extra_time_earned_ms", 0);
        prefs2.edit().putLong("extra_time_earned_ms", extraTimeEarned + addedTime).apply();

        // setupAdConsent runs after the new total is already in the preferences.
        page.setupAdConsent();

        android.widget.Toast.makeText(page.activity, page.getString(R.string.ad_watched_success,
                (int) athis.amount), android.widget.Toast.LENGTH_LONG).show();

        // Hides the ad container and frame when present, then offers the rate dialog.
        if (page.adContainer != null)
            page.adContainer.setVisibility(View.GONE);
        if (page.adFrame != null)
            page.adFrame.setVisibility(View.GONE);

        UiHelpers.showRateMeDialog(page, true);
    }


}
