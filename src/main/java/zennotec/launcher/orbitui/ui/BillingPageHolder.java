/*
 * Billing listener of the upgrade page (NewBillingPage): it is told when the store connection is
 * set up, then asks for the upgrade product (the answer goes to DispatchListener 13, which shows the
 * price), and hands every purchase the store reports to page.handlePurchase.
 */
package zennotec.launcher.orbitui.ui;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

import ops.DispatchListener;

/**
 * Serves as both the billing client's connection listener and its purchase listener, so the page
 * needs only one object for both roles; it reads the page's billingClient and calls back into the
 * page.
 */
public final class BillingPageHolder implements PurchasesUpdatedListener, BillingClientStateListener {
    public final NewBillingPage page;

    public BillingPageHolder(NewBillingPage page) {
        this.page = page;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any result other than OK ends here, so no product query runs and no price is shown.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("NewBillingPage", "Billing setup failed: " + billingResult.getDebugMessage());
            return;
        }
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("orbit.prime.upgrade").setProductType(BillingClient.ProductType.INAPP).build();
        // Reads page.billingClient here, so the page must have set it before setup finishes.
        page.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), new DispatchListener(page, 13));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logged; nothing here reconnects or retries.
        Log.w("NewBillingPage", "Billing service disconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A failed or cancelled purchase ends here, as does an OK result with a null list, and
        // handlePurchase is not called.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d("NewBillingPage", "No purchase: " + billingResult.getDebugMessage());
            return;
        }
        // Purchases are handled in list order; an empty list does nothing.
        for (Purchase purchase : purchases) {
            page.handlePurchase(purchase);
        }
    }
}
