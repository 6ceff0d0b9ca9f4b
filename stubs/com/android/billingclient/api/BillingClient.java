/*
 * Stand-in for Google Play Billing (not served here): com.android.billingclient.api.BillingClient.
 * It never connects to a store, so the app always counts as unpaid: startConnection reports
 * BILLING_UNAVAILABLE, isReady() stays false, and every request answers SERVICE_DISCONNECTED with
 * no products and no purchases. Results are posted on the main thread, as the library delivers
 * them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here, unlike the real builder, which keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub, unlike the real library, which records the choice so pending
         * purchases are delivered.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult disconnected() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("Service connection is disconnected.").build();
    }

    public void startConnection(BillingClientStateListener listener) {
        BillingResult result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Billing service unavailable on device.").build();
        mainHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Only drops callbacks still queued, unlike the real client, which also unbinds the billing
     * service.
     */
    public void endConnection() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mainHandler.post(() -> listener.onConsumeResponse(disconnected(), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
    }

    /**
     * No purchase screen opens here, unlike the real client, which shows the store's flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return disconnected();
    }
}
