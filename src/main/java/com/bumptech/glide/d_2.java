/*
 * App code, not part of Glide: the launcher's own helpers for starting other apps' screens, kept
 * under the name and package the callers use. Each reports whether a screen was started, so the
 * caller can try the next choice.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class d_2 {

    /** Starts intent; false when no activity takes it or starting it is refused. */
    public static boolean x(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.d("d_2", "Cannot start " + intent + ": " + e);
            return false;
        }
    }

    /** Opens the launch screen of the app pkg; false when it is not installed or has none. */
    public static boolean w(Context context, String pkg) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return x(context, launch);
    }
}
