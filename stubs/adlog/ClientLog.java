/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the client log.
 */
package adlog;

import android.util.Log;

public final class ClientLog {
    private ClientLog() {
    }

    public static void logWarning(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
