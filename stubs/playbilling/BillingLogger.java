/*
 * Stand-in for an internal of Play Billing (not served here): the client's log of billing events,
 * the "service timeout" result it reports to listeners, and its warning log.
 */
package playbilling;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

public class BillingLogger {
    public static final BillingResult SERVICE_TIMEOUT = BillingResult.newBuilder()
            .setResponseCode(-3).setDebugMessage("Timeout communicating with service.").build();

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    /** A log event: its type, the failure reason and the result. */
    public static String buildEvent(int type, int reason, BillingResult result) {
        return "type=" + type + " reason=" + reason + " " + result;
    }

    public void onEnd(Object event) {
        Log.d("BillingClient", String.valueOf(event));
    }
}
