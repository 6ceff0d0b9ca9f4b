/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the runtime with
 * its error reporter.
 */
package adruntime;

import android.util.Log;

public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final ErrorReporter errorReporter = new ErrorReporter();

    private AdsRuntime() {
    }

    /** Reports internal errors; here they are only logged. */
    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.e("Ads", where, error);
        }
    }
}
