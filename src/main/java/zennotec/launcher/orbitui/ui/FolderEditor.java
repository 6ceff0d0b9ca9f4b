/*
 * Upgrade-page success step, run on the main thread once the store confirms the purchase: kind 0
 * for a purchase that was already acknowledged, kind 1 after it was consumed. Both store the
 * premium flag, let MainActivity show its purchase welcome, and close the page.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.Toast;

import zennotec.launcher.orbitui.R;

public final class FolderEditor implements Runnable {
    public final NewBillingPage page;
    public final int kind;

    public FolderEditor(NewBillingPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        UiHelpers.setOrbitPrime(page, true);
        UiHelpers.showPurchaseWelcome = true;
        Toast.makeText(page, R.string.purchase_success, Toast.LENGTH_SHORT).show();
        page.finish();
    }
}
