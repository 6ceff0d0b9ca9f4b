package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import adcallbacks.AdLoadListener;
import aderrors.AdLoadError;
import rewardads.RewardAd;

/**
 * Reports the outcome of loading a rewarded ad on the settings page.
 */
public final class RewardedAdListener extends AdLoadListener {

    public final SettingsPage page;
    public final double amount;

    public RewardedAdListener(SettingsPage page, double amount) {

        this.page = page;
        this.amount = amount;
    }

    @Override
    public final void onLoadFailed(AdLoadError error) {

        // Both outcomes close the loading dialog and clear the field, so later checks see no
        // dialog.
        Dialog loadingDialog = this.page.dialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.page.dialog.dismiss();
        }
        this.page.dialog = null;

        String errorMessage = (String) error.message;
        int errorCode = error.code;
        String domain = (String) error.domain;

        Log.e("AdLoadError", "Failed to load rewarded ad: " + errorMessage + ", Code: " + errorCode + ", Domain: " + domain);
        // The toast adds the numeric error code after the message, e.g. "... (3)".
        Toast.makeText(this.page.activity, this.page.getString(2131820894) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLoaded(Object obj) {

        RewardAd rewardedAd = (RewardAd) obj;
        Dialog loadingDialog = this.page.dialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.page.dialog.dismiss();
        }
        this.page.dialog = null;

        // The ad is shown only after the loading dialog is gone.
        rewardedAd.show(this.page, new SettingsAdCallback(this, 3));
    }
}
