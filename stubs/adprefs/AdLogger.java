/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the error log of
 * the ad preferences.
 */
package adprefs;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
