/*
 * Main-thread step of a broadcast receiver. Kind 15 (SearchAppsReceiver, on a notification
 * update): the recent-apps strip of the search page is rebuilt, so its rows show the current apps.
 */
package tasks;

import zennotec.launcher.orbitui.ui.customs.SearchAppsReceiver;

public final class ReceiverTask implements Runnable {
    public final Object receiver;
    public final int kind;

    public ReceiverTask(Object receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((SearchAppsReceiver) receiver).fragment.refreshApps();
    }
}
