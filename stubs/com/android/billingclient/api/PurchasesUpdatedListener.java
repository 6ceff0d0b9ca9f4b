/*
 * Stand-in for Google Play Billing (not served here): com.android.billingclient.api
 * .PurchasesUpdatedListener, told of new or changed purchases.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
