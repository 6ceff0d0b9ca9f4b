/*
 * Runs one of two deferred actions chosen by mode. Mode 0 applies AppInfo to the context and
 * clears AppListener.pendingTask. Any other mode switches DIY mode on through
 * MainActivity.instance.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class ModeSwitchRunnable implements Runnable {
    public final int mode;
    public final Context context;

    public ModeSwitchRunnable(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                new AppInfo().apply(context, true);
                AppListener.pendingTask = null;
                break;
            }
            default: {
                MainActivity activity = MainActivity.instance;
                // When no MainActivity instance exists, this branch does nothing.
                if (activity != null) {
                    activity.diyModeOnOff(context, true);
                }
                break;
            }
        }
    }
}
