package zennotec.launcher.orbitui.ui.receivers;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Accessibility service that runs the launcher's system actions. While the service is connected
 * it listens for the local "do_stuff" broadcast (MainActivity.lockScreen, the quick settings
 * panel) and performs the global action named by the extra "key": "lock" locks the screen (API
 * 28+), "notification" opens the notification shade and "power" the power menu. It reads no
 * window content.
 */
public class MyAccService extends AccessibilityService {

    public static final String ACTION_DO_STUFF = "do_stuff";

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            performAction(intent.getStringExtra("key"));
        }
    };
    private boolean receiverRegistered;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter(ACTION_DO_STUFF));
            receiverRegistered = true;
        }
    }

    public final boolean performAction(String key) {
        if (key == null) return false;
        switch (key) {
            case "lock":
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        && performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
            case "notification":
                return performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            case "power":
                return performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            default:
                return false;
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The service only performs actions; events are not used.
    }

    @Override
    public void onInterrupt() {
        // Nothing runs that could be interrupted.
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
