/*
 * When an async result arrives, replaces the page's pending AdLoadTask with a new one built from
 * the stored config and request time, then posts it to the page's handler.
 */
package zennotec.launcher.orbitui.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import tasks.AdLoadTask;

import android.os.Handler;

public final class PageLoadCallback implements OnCompleteListener<Boolean> {

    public final SettingsPage page;
    public final long requestTime;
    public final FirebaseRemoteConfig source;

    public PageLoadCallback(SettingsPage page, long requestTime, FirebaseRemoteConfig source) {
        this.page = page;
        this.requestTime = requestTime;
        this.source = source;
    }

    @Override
    public final void onComplete(Task<Boolean> result) {
        int i = SettingsPage.requestCode;
        FirebaseRemoteConfig config = source;
        SettingsPage page = this.page;
        AdLoadTask existingTask = page.pendingAdRunnable;
        Handler handler = page.handler;
        // The previous task is removed first, so repeated results leave only the newest task
        // queued. The field then tracks that newest task so it can be cancelled in turn.
        if (existingTask != null) {
            handler.removeCallbacks(existingTask);
        }
        long j = requestTime;
        AdLoadTask newTask = new AdLoadTask(page, config, j, 3);
        page.pendingAdRunnable = newTask;
        handler.post(newTask);
    }
}
