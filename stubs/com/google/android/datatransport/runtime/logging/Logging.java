/*
 * Stand-in for Google datatransport (not served here): com.google.android.datatransport.runtime
 * .logging.Logging, its log helper. Messages go to the Android log under "TRuntime." + tag.
 */
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

public final class Logging {
    private Logging() {
    }

    public static void d(String tag, String message, Object arg) {
        Log.d("TRuntime." + tag, String.format(message, arg));
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }
}
