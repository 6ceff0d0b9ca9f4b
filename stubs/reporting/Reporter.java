/*
 * Stand-in for an internal of a library's diagnostics (not public): reports a message to its sink.
 */
package reporting;

import android.util.Log;

public class Reporter {
    public final Sink sink = new Sink();

    /** Where reports go; here they are logged. */
    public static class Sink {
        public void report(String message) {
            Log.i("Reporter", message);
        }
    }
}
