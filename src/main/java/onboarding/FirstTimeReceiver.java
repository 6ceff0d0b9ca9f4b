/*
 * MainActivity's receiver for the local "load_first_time" broadcast (kind 1): it starts the
 * first-launch "add apps to home" flow on the current MainActivity. loadFirstTime itself checks
 * the "first_time_app_launch" flag, so the flow runs only once.
 */
package onboarding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.MainActivity;

public final class FirstTimeReceiver extends BroadcastReceiver {

    public final int kind;

    public FirstTimeReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity activity = MainActivity.instance;
        if (activity == null || activity.isFinishing()) return;
        if (kind == 1) {
            activity.loadFirstTime();
        }
    }
}
