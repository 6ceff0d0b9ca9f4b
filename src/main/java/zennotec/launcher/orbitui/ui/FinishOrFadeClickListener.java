/*
 * Runs one of two click actions by mode. Mode 0 treats the target as a HiddenAppsActivity and runs
 * its back handling. Any other mode treats it as a NewBillingPage: the purchase button fades to
 * half opacity over 300 ms and DispatchRunnable mode 4 runs after the same delay.
 */
package zennotec.launcher.orbitui.ui;

import android.os.Handler;
import android.view.View;

import base.BaseActivity;

public final class FinishOrFadeClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseActivity target;

    public FinishOrFadeClickListener(BaseActivity hiddenAppsActivity, int i) {
        this.mode = i;
        this.target = hiddenAppsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((HiddenAppsActivity) this.target).onBackPressed();
                return;
            default:
                NewBillingPage newBillingPage = (NewBillingPage) this.target;
                newBillingPage.purchaseButton.animate().alpha(0.5f).setDuration(300L);
                new Handler().postDelayed(new DispatchRunnable(this, 4), 300L);
        }
    }
}
