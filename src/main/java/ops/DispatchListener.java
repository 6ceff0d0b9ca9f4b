/*
 * Product-details answer of the upgrade page (kind 13, NewBillingPage): a successful answer is
 * shown on the main thread by SettingsActionRunnable 1 (price on the purchase button); a failed one
 * leaves the page loading and is only logged.
 */
package ops;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.ui.BillingPageHolder;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsActionRunnable;

public final class DispatchListener implements ProductDetailsResponseListener {
    public final NewBillingPage page;
    public final int kind;

    public DispatchListener(NewBillingPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList == null) {
            Log.e("NewBillingPage", "Product query failed: " + billingResult.getDebugMessage());
            return;
        }
        page.runOnUiThread(new SettingsActionRunnable(new BillingPageHolder(page), 1, new ArrayList<>(productDetailsList)));
    }
}
