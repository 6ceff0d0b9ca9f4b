/*
 * Makes the same static updates as AdLoadCallback and adds a continuation. onAdFailedToLoad runs
 * the continuation itself, while onAdLoaded passes the activity and the continuation to e_2.x.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;

public final  class AdLoadWithAction extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {

    public final  Activity activity;
    public final  Runnable continuation;

    public AdLoadWithAction(Activity activity, Runnable continuation) {
        this.activity = activity;
        this.continuation = continuation;
    }

     @Override
     public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        com.bumptech.glide.e_2.a = null;
        com.bumptech.glide.e_2.b = false;
        // The continuation may be null, in which case onAdFailedToLoad only clears the static state.
        if (continuation != null) {
            continuation.run();
        }
    }

     @Override
     public final void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        com.bumptech.glide.e_2.a = ad;
        com.bumptech.glide.e_2.b = false;
        com.bumptech.glide.e_2.x(activity, continuation);
    }
}
