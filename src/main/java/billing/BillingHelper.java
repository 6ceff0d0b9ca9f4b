/*
 * A store connection whose purchase updates go to CallbackHandler: it recomputes the premium flag
 * from the reported purchases and acknowledges new ones (DispatchTask 18 handles the answer, as a
 * BillingManager). Nothing creates one yet.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import app.launcher.home.CallbackHandler;

public final class BillingHelper extends BillingManager {
    public final BillingClient client;

    public BillingHelper(Context context) {
        super(context);
        this.client = BillingClient.newBuilder(this.context).setListener(new CallbackHandler(this)).enablePendingPurchases().build();
    }
}
