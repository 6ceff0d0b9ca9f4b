/*
 * Relays full-screen ad events to the screen or listener chosen by kind. For kinds 0 to 2 the
 * target is an AdLoadCallback; its owner activity has its stored ad cleared and a new load
 * started, so each ad object is shown once and a fresh one follows. Kind 3 clears the static e_2.a
 * and runs a pending Runnable. Kind 4 passes the close and open events to a mediation listener.
 * Close and failed-show events get the same handling for kinds 0 to 3, and only kind 4 reacts to
 * the open event.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.bumptech.glide.e_2;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/**
 * Full screen ad callback shared by several screens; {@code kind} selects the target:
 * 0 live wallpapers, 1 parallax preview, 2 parallax wallpapers, 3 pending runnable, 4 mediation listener.
 */
public final class AdEventRelay extends FullScreenContentCallback {
    public final int kind;
    public final Object target;
    public AbstractAdViewAdapter adapter;

    /**
     * Always uses kind 4: the close and open events go to the listener for this adapter.
     */
    public AdEventRelay(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
        this.adapter = adapter;
        this.kind = 4;
        this.target = listener;
    }

    /**
     * The target must match kind: an AdLoadCallback for 0 to 2, a Runnable for 3 and a
     * MediationInterstitialListener for 4,
     * or the casts in the handlers fail.
     */
    public AdEventRelay(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Any kind outside 0 to 3 falls to the default branch and is treated as kind 4.
        switch (this.kind) {
            case 0: {
                AdLoadCallback callback = (AdLoadCallback) this.target;
                ((LiveWallpaperActivity) callback.owner).rewardedAd = null;
                ((LiveWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            }
            case 1: {
                AdLoadCallback callback = (AdLoadCallback) this.target;
                ParallaxPreviewActivity activity = (ParallaxPreviewActivity) callback.owner;
                activity.interstitialAd = null;
                // Unlike kinds 0 and 2, the preview screen requests a new ad only while it is
                // still alive, so no load starts for a closing activity.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.requestAd();
                }
                return;
            }
            case 2: {
                AdLoadCallback callback = (AdLoadCallback) this.target;
                ((ParallaxWallpaperActivity) callback.owner).rewardedAd = null;
                ((ParallaxWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            }
            case 3: {
                // The static is cleared before the runnable runs, so the runnable already sees it
                // as null.
                e_2.a = null;
                Runnable callback = (Runnable) this.target;
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            default: {
                ((MediationInterstitialListener) this.target).onAdClosed(adapter);
                return;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.kind) {
            case 0: {
                AdLoadCallback callback = (AdLoadCallback) this.target;
                ((LiveWallpaperActivity) callback.owner).rewardedAd = null;
                ((LiveWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            }
            case 1: {
                AdLoadCallback callback = (AdLoadCallback) this.target;
                ParallaxPreviewActivity activity = (ParallaxPreviewActivity) callback.owner;
                activity.interstitialAd = null;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.requestAd();
                }
                return;
            }
            case 2: {
                AdLoadCallback callback = (AdLoadCallback) this.target;
                ((ParallaxWallpaperActivity) callback.owner).rewardedAd = null;
                ((ParallaxWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            }
            case 3:
                e_2.a = null;
                if (this.target != null) {
                    ((Runnable) this.target).run();
                }
                return;
            // Kind 4 ignores a failed show; its close handling lives only in the dismiss event.
            default:
                return;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (this.kind) {
            case 4:
                ((MediationInterstitialListener) this.target).onAdOpened(adapter);
                break;
            default:
                return;
        }
    }
}
