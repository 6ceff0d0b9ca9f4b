/*
 * Stand-in for Google Play Billing (not served here): com.android.billingclient.api
 * .ConsumeResponseListener, the outcome of BillingClient.consumeAsync.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
