/*
 * Receives the result of a rewarded ad load and writes it into the screen chosen by kind: 0 live
 * wallpapers, 1 live wallpaper preview, 2 parallax preview, and anything else parallax wallpapers.
 * On success the ad is stored on the activity and its loading flag cleared; on failure the stored
 * ad is nulled and the flag cleared as well. Both preview screens reset their unlock button and
 * loading bar in either outcome, and on success they show the ad at once if the user already asked
 * for it. Kinds 0 and 2 and the default give the loaded ad an AdEventRelay, whose close handling
 * clears the stored ad and requests the next one.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;

import com.bumptech.glide.e_2;

import base.BaseActivity;

/**
 * Rewarded ad load callback; {@code kind} selects the screen:
 * 0 live wallpapers, 1 live wallpaper preview, 2 parallax preview, other parallax wallpapers.
 */
public final class AdLoadCallback extends RewardedAdLoadCallback {
    public final int kind;
    public final BaseActivity owner;

    /**
     * owner must be the activity type that kind names, since every branch casts it without a
     * check.
     */
    public AdLoadCallback(BaseActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 0:
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) this.owner;
                liveWallpaperActivity.rewardedAd = null;
                liveWallpaperActivity.isRewardLoading = false;
                Toast.makeText(liveWallpaperActivity.context, error.toString(), Toast.LENGTH_SHORT).show();
                // Unless isFeatureEnabled is true, the activity and an interstitial load callback
                // are passed to e_2.v after the failure.
                if (!UiHelpers.isFeatureEnabled(liveWallpaperActivity.context)) {
                    e_2.v(liveWallpaperActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new zennotec.launcher.orbitui.ui.customs.AdLoadCallback());
                }
                return;
            case 1:
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) this.owner;
                // A finishing or destroyed preview is left untouched, so no views of a closing
                // screen change.
                if (liveWallpaperPreviewActivity.isFinishing() || liveWallpaperPreviewActivity.isDestroyed()) {
                    return;
                }
                liveWallpaperPreviewActivity.rewardedAd = null;
                liveWallpaperPreviewActivity.adLoading = false;
                // Hides the loading bar and re-enables the watch button with the free
                // label at full opacity; each view is skipped when null.
                View view = liveWallpaperPreviewActivity.loadingBar;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                TextView textView = liveWallpaperPreviewActivity.watchButton;
                if (textView != null) {
                    textView.setEnabled(true);
                    liveWallpaperPreviewActivity.watchButton.setText(liveWallpaperPreviewActivity.getString(R.string.text_free));
                    liveWallpaperPreviewActivity.watchButton.setAlpha(1.0f);
                }
                View view2 = liveWallpaperPreviewActivity.unlockContainer;
                if (view2 != null) {
                    view2.setAlpha(1.0f);
                }
                // The failure toast uses activeActivity and is skipped when that field is null.
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity2 = liveWallpaperPreviewActivity.activeActivity;
                if (liveWallpaperPreviewActivity2 != null) {
                    Toast.makeText(liveWallpaperPreviewActivity2, "Failed to load ad. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 2:
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.owner;
                if (parallaxPreviewActivity.isFinishing() || parallaxPreviewActivity.isDestroyed()) {
                    return;
                }
                // Failure resets the parallax preview the same way as the live preview, using its
                // interstitialAd, adRequested, adButton and lockContainer fields.
                parallaxPreviewActivity.interstitialAd = null;
                parallaxPreviewActivity.adRequested = false;
                View view3 = parallaxPreviewActivity.loadingBar;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                }
                TextView textView2 = parallaxPreviewActivity.adButton;
                if (textView2 != null) {
                    textView2.setEnabled(true);
                    parallaxPreviewActivity.adButton.setText(parallaxPreviewActivity.getString(R.string.text_free));
                    parallaxPreviewActivity.adButton.setAlpha(1.0f);
                }
                View view4 = parallaxPreviewActivity.lockContainer;
                if (view4 != null) {
                    view4.setAlpha(1.0f);
                }
                ParallaxPreviewActivity parallaxPreviewActivity2 = parallaxPreviewActivity.activity;
                if (parallaxPreviewActivity2 != null) {
                    Toast.makeText(parallaxPreviewActivity2, "Failed to load ad. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                // The parallax wallpapers screen only clears its ad and loading flag, with no
                // toast or fallback.
                ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity) this.owner;
                parallaxWallpaperActivity.rewardedAd = null;
                parallaxWallpaperActivity.isRewardLoading = false;
                return;
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd result) {
        switch (this.kind) {
            case 0: {
                RewardedAd ad = result;
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) this.owner;
                // The ad is stored before the relay is attached, and the relay's close handling
                // later sets rewardedAd back to null.
                liveWallpaperActivity.rewardedAd = ad;
                liveWallpaperActivity.isRewardLoading = false;
                RewardedAd loadedAd = liveWallpaperActivity.rewardedAd;
                // Relay kind 0 matches this screen; the relay keeps this callback so it can reach
                // the owner activity.
                AdEventRelay relay = new AdEventRelay(this, 0);
                loadedAd.setFullScreenContentCallback(relay);
                return;
            }
            case 1: {
                RewardedAd ad = result;
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) this.owner;
                if (liveWallpaperPreviewActivity.isFinishing() || liveWallpaperPreviewActivity.isDestroyed()) {
                    return;
                }
                // The ad is stored before the waitingForAd check, so showRewardAd finds it.
                liveWallpaperPreviewActivity.rewardedAd = ad;
                liveWallpaperPreviewActivity.adLoading = false;
                View view = liveWallpaperPreviewActivity.loadingBar;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                TextView textView = liveWallpaperPreviewActivity.watchButton;
                if (textView != null) {
                    textView.setEnabled(true);
                    liveWallpaperPreviewActivity.watchButton.setText(liveWallpaperPreviewActivity.getString(R.string.text_free));
                    liveWallpaperPreviewActivity.watchButton.setAlpha(1.0f);
                }
                View view2 = liveWallpaperPreviewActivity.unlockContainer;
                if (view2 != null) {
                    view2.setAlpha(1.0f);
                }
                // The user asked for the ad before it was ready.
                if (liveWallpaperPreviewActivity.waitingForAd) {
                    liveWallpaperPreviewActivity.waitingForAd = false;
                    liveWallpaperPreviewActivity.showRewardAd();
                }
                // No relay is attached for the live wallpaper preview, so its ad events do not
                // pass through AdEventRelay.
                return;
            }
            case 2: {
                RewardedAd ad = result;
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.owner;
                if (parallaxPreviewActivity.isFinishing() || parallaxPreviewActivity.isDestroyed()) {
                    return;
                }
                // On this screen the rewarded ad is kept in the field named interstitialAd.
                parallaxPreviewActivity.interstitialAd = ad;
                parallaxPreviewActivity.adRequested = false;
                View view3 = parallaxPreviewActivity.loadingBar;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                }
                TextView textView2 = parallaxPreviewActivity.adButton;
                if (textView2 != null) {
                    textView2.setEnabled(true);
                    parallaxPreviewActivity.adButton.setText(parallaxPreviewActivity.getString(R.string.text_free));
                    parallaxPreviewActivity.adButton.setAlpha(1.0f);
                }
                View view4 = parallaxPreviewActivity.lockContainer;
                if (view4 != null) {
                    view4.setAlpha(1.0f);
                }
                // The user asked for the ad before it was ready.
                if (parallaxPreviewActivity.adShowPending) {
                    parallaxPreviewActivity.adShowPending = false;
                    parallaxPreviewActivity.showAdOrWait();
                }
                // Callback kind 2 maps to relay kind 1, the relay's parallax preview branch, which
                // nulls interstitialAd and requests a new ad only while the activity is alive.
                AdEventRelay relay = new AdEventRelay(this, 1);
                ad.setFullScreenContentCallback(relay);
                return;
            }
            default: {
                RewardedAd ad = result;
                ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity) this.owner;
                parallaxWallpaperActivity.rewardedAd = ad;
                parallaxWallpaperActivity.isRewardLoading = false;
                // Relay kind 2 is the parallax wallpapers branch, which nulls rewardedAd and calls
                // loadRewardedAd.
                AdEventRelay relay = new AdEventRelay(this, 2);
                ad.setFullScreenContentCallback(relay);
                return;
            }
        }
    }
}
