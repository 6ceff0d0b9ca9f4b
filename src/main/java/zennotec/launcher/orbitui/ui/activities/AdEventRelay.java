/*
 * Relays full-screen ad events to the screen or listener chosen by kind. For kinds 0 to 2 the
 * target is an AdLoadCallback; its owner activity has its stored ad cleared and a new load
 * started, so each ad object is shown once and a fresh one follows. Kind 3 clears the static e_2.a
 * and runs a pending Runnable. Kind 4 checks for the main thread and calls a remote method on an
 * Eq, logging rather than throwing if that fails. Close and dismiss events get the same handling
 * for kinds 0 to 3, and only kind 4 reacts to the open event.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.RemoteException;

import adbase.ContentCallback;
import adlogging.AdLog;
import checks.ThreadCheck;

import com.bumptech.glide.e_2;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Aa;
import com.google.android.gms.internal.ads.Eq;

import mediation.MediationListener;

/**
 * Full screen ad callback shared by several screens; {@code kind} selects the target:
 * 0 live wallpapers, 1 parallax preview, 2 parallax wallpapers, 3 pending runnable, 4 mediation listener.
 */
public final class AdEventRelay extends ContentCallback {
    public final int kind;
    public final Object target;

    /**
     * Always uses kind 4, so the listener must be an Eq, because onAdClosed and onAdOpened cast
     * the target to that type.
     */
    public AdEventRelay(AbstractAdViewAdapter adapter, MediationListener listener) {
        this.kind = 4;
        this.target = listener;
    }

    /**
     * The target must match kind: an AdLoadCallback for 0 to 2, a Runnable for 3 and an Eq for 4,
     * or the casts in the handlers fail.
     */
    public AdEventRelay(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdClosed() {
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
                Eq eq = (Eq) this.target;
                ThreadCheck.requireMainThread("#008 Must be called on the main UI thread.");
                AdLog.info("Adapter called onAdClosed.");
                // A RemoteException is logged as a warning and swallowed, so the failure never
                // reaches the caller of onAdClosed.
                try {
                    ((Aa) eq.o).c();
                } catch (RemoteException e) {
                    AdLog.warn("#007 Could not call remote method.", e);
                }
                return;
            }
        }
    }

    @Override
    public void onAdDismissed() {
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
                ((Runnable) this.target).run();
                return;
            // Kind 4 ignores dismissal; its close handling lives only in onAdClosed.
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.kind) {
            case 4:
                Eq eq = (Eq) this.target;
                ThreadCheck.requireMainThread("#008 Must be called on the main UI thread.");
                AdLog.info("Adapter called onAdOpened.");
                try {
                    ((Aa) eq.o).p();
                } catch (RemoteException e) {
                    AdLog.warn("#007 Could not call remote method.", e);
                }
                break;
            default:
                return;
        }
    }
}
