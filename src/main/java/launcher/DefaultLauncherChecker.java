/*
 * Whether this app is the default home app; the same test as MainActivity.isMyLauncherDefault.
 */
package launcher;

import android.content.Context;

import zennotec.launcher.orbitui.ui.MainActivity;

public final class DefaultLauncherChecker {

    private DefaultLauncherChecker() {
    }

    public static boolean isDefaultLauncher(Context context) {
        return MainActivity.isMyLauncherDefault(context);
    }
}
