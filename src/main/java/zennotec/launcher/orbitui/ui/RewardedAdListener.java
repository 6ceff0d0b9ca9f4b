/*
 * Handles a rewarded ad load started from SettingsPage. On any result it first closes the page's
 * loading dialog if shown and clears the reference. On failure it logs the message, code and
 * domain and shows a short toast with the code. On success it shows the ad with SettingsAdCallback
 * mode 3.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdListener extends RewardedAdLoadCallback {

    public final SettingsPage page;
    public final double amount;

    public RewardedAdListener(SettingsPage page, double amount) {

        this.page = page;
        this.amount = amount;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {

        Dialog loadingDialog = this.page.dialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.page.dialog.dismiss();
        }
        // Nulled even when the dialog was not showing, so the page never holds a dialog after a
        // load result.
        this.page.dialog = null;

        String errorMessage = error.getMessage();
        int errorCode = error.getCode();
        String domain = error.getDomain();

        Log.e("AdLoadError", "Failed to load rewarded ad: " + errorMessage + ", Code: " + errorCode + ", Domain: " + domain);
        // The code is appended in parentheses after the string resource, e.g. "<message> (3)" for
        // error code 3.
        Toast.makeText(this.page.activity, this.page.getString(2131820894) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {

        Dialog loadingDialog = this.page.dialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.page.dialog.dismiss();
        }
        this.page.dialog = null;

        rewardedAd.show(this.page, new SettingsAdCallback(this, 3));
    }
}
