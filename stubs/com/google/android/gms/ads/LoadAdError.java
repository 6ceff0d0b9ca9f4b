/*
 * Stand-in for Google Mobile Ads (not served here): com.google.android.gms.ads.LoadAdError, the
 * error every load of the stand-in reports.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
