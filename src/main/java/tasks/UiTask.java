/*
 * Small main-thread steps posted with runOnUiThread. Kinds 4 and 5 (ReloadReceiver, after the app
 * list was rethemed or a package's notifications changed) redraw the all-apps list; kind 1 (a
 * failed voice reply in AssistantCallbacks mode 0, which keeps no error text) only logs.
 */
package tasks;

import android.util.Log;

import app.launcher.home.AllAppsFragment;

public final class UiTask implements Runnable {
    public final int kind;

    public UiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
            case 5:
                if (AllAppsFragment.adapter != null) {
                    AllAppsFragment.adapter.notifyDataSetChanged();
                }
                return;
            default:
                Log.e("VoiceAssistant", "The reply request failed");
        }
    }
}
