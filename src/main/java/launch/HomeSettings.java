/*
 * Opens the system screen where the user picks the default home app (the default-launcher
 * reminder and the quick-settings tile lead here).
 */
package launch;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

public final class HomeSettings {

    /** Opens the default-home settings; where a device has none, the general settings. */
    public static void open(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("HomeSettings", "No home settings screen: " + e);
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
