/*
 * Stand-in for Google Play Billing (not served here): com.android.billingclient.api
 * .AcknowledgePurchaseResponseListener, the outcome of BillingClient.acknowledgePurchase.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
