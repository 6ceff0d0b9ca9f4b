/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the SDK is not served).
 * Only initialize(Context) is called. Ads never load here, so starting the SDK only records that
 * the call was made.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
