/*
 * When an async result arrives, replaces the page's pending AdLoadTask with a new one built from
 * the stored config and request time, then posts it to the page's handler.
 */
package zennotec.launcher.orbitui.ui;

import ads.AdConfig;
import async.AsyncResult;
import async.ResultListener;
import tasks.AdLoadTask;

import android.os.Handler;

public final class PageLoadCallback implements ResultListener {

    public final SettingsPage page;
    public final long requestTime;
    public final AdConfig source;

    public PageLoadCallback(SettingsPage page, long requestTime, AdConfig source) {
        this.page = page;
        this.requestTime = requestTime;
        this.source = source;
    }

    @Override
    public final void onResult(AsyncResult result) {
        int i = SettingsPage.requestCode;
        AdConfig config = source;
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
