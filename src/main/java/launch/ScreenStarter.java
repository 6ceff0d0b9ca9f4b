/*
 * Helpers for starting other apps' screens. Each reports whether a screen was started, so the
 * caller can try the next choice.
 */
package launch;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ScreenStarter {

    /** Starts intent; false when no activity takes it or starting it is refused. */
    public static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.d("ScreenStarter", "Cannot start " + intent + ": " + e);
            return false;
        }
    }

    /** Opens the launch screen of the app pkg; false when it is not installed or has none. */
    public static boolean openApp(Context context, String pkg) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, launch);
    }
}
