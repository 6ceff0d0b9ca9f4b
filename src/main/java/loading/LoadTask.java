/*
 * Runs after the interstitial ad step (e_2.x) has finished. Kind 1: the widget page's ad after a
 * widget was added; the page stays as it is, so the step is only logged.
 */
package loading;

import android.util.Log;

public final class LoadTask implements Runnable {
    public final int kind;

    public LoadTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("LoadTask", "Ad step finished, kind " + kind);
    }
}
