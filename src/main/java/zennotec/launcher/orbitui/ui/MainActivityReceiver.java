/*
 * Runs one of three MainActivity actions when a broadcast arrives, chosen by the kind set at
 * construction. Kind 0 reruns firstTime(true) and kind 1 applies changes tagged "local_broad",
 * both only when the context is non-null. Other kinds ignore the intent entirely.
 */
package zennotec.launcher.orbitui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import actions.FadeOutEndAction;

public final class MainActivityReceiver extends BroadcastReceiver {

    public final MainActivity activity;
    public final int kind;

    public MainActivityReceiver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {

        switch (kind) {
            case 0 -> {
                if (context != null) {
                    activity.firstTime(true);
                }
                return;
            }
            case 1 -> {
                if (context != null) {
                    activity.applyChanges("local_broad");
                }
                return;
            }
            default -> {
                // Posts FadeOutEndAction kind 8 for this receiver after 500 ms, on a Handler bound
                // to the looper of the thread running onReceive.
                new Handler().postDelayed(new FadeOutEndAction(this,8), 500);
                return;
            }
        }



    }


}
