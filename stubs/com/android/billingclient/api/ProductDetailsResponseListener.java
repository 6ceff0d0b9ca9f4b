/*
 * Stand-in for Google Play Billing (not served here): com.android.billingclient.api
 * .ProductDetailsResponseListener, the outcome of BillingClient.queryProductDetailsAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
