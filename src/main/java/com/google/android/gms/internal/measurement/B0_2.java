/*
 * App code, not part of Google Play services: the launcher's own small view and string helpers,
 * kept under the name and package the callers use. k fades a view (the home screen widgets),
 * h joins the parts of a saved "APP_PACK//…" line, p logs a message with an id.
 */
package com.google.android.gms.internal.measurement;

import android.util.Log;
import android.view.View;

public final class B0_2 {

    private B0_2() {
    }

    /** Animates the view's alpha to the given value over ms milliseconds. */
    public static void k(View view, float alpha, int ms) {
        if (view != null) {
            view.animate().alpha(alpha).setDuration(ms);
        }
    }

    /** A builder holding the five parts in order, for the caller to append more. */
    public static StringBuilder h(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** Logs message followed by id under tag at debug level. */
    public static void p(String message, int id, String tag) {
        Log.d(tag, message + id);
    }
}
