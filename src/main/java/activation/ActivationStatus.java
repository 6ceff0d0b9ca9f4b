/*
 * Whether the launcher is "activated", that is set as the device's default home app. The quick
 * settings banner offers activation (the system's home-app choice) until it is.
 */
package activation;

import android.content.Context;

import launcher.DefaultLauncherChecker;

public final class ActivationStatus {

    private ActivationStatus() {
    }

    public static boolean isActivated(Context context) {
        return DefaultLauncherChecker.isDefaultLauncher(context);
    }
}
