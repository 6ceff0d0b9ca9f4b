/*
 * Upgrade-page failure step (kind 2), run on the main thread when the store refuses to consume a
 * purchase (DispatchTask 5): the purchase button comes back, the token may be sent again on the
 * next update, and the store's answer is shown.
 */
package actions;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.NewBillingPage;

public final class CategoriesFragment implements Runnable {
    public final NewBillingPage page;
    public final BillingResult result;
    public final Purchase purchase;
    public final int kind;

    public CategoriesFragment(NewBillingPage page, BillingResult result, Purchase purchase, int kind) {
        this.page = page;
        this.result = result;
        this.purchase = purchase;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.e("NewBillingPage", "Consume failed: " + result.getResponseCode() + " " + result.getDebugMessage());
        page.processedTokens.remove(purchase.getPurchaseToken());
        page.purchaseButton.setAlpha(1f);
        page.purchaseButton.setEnabled(true);
        Toast.makeText(page, page.getString(R.string.billing_error) + " (" + result.getResponseCode() + ")", Toast.LENGTH_SHORT).show();
    }
}
