/*
 * onAdFailedToLoad sets the static com.bumptech.glide.e_2.a to null. onAdLoaded stores the
 * received interstitial there. Both set e_2.b to false.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class AdLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {

     @Override
     public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        com.bumptech.glide.e_2.a = null;
        com.bumptech.glide.e_2.b = false;

    }

     @Override
     public final void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        com.bumptech.glide.e_2.a = ad;
        com.bumptech.glide.e_2.b = false;
    }
}
