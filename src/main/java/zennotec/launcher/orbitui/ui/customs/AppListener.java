package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * MainActivity's receiver for apps being installed, replaced or removed. Several package events
 * often arrive together, so the reload is debounced: each event replaces the pending
 * ModeSwitchRunnable (kind 0), which reloads the app lists 1 s after the last event and then
 * clears pendingTask.
 */
public final class AppListener extends BroadcastReceiver {

    public static final long RELOAD_DELAY_MS = 1000;
    public static Runnable pendingTask;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public AppListener() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = new ModeSwitchRunnable(context.getApplicationContext(), 0);
        handler.postDelayed(pendingTask, RELOAD_DELAY_MS);
    }
}
