package zennotec.launcher.orbitui.ui.receivers;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.concurrent.ConcurrentHashMap;

import app.ops.SwitchTask;
import zennotec.launcher.orbitui.ui.UiHelpers;

/**
 * Notification listener behind the unread badges. Each posted or removed notification runs the
 * recount in SwitchTask's default branch for its package: it rebuilds the package's count of
 * clearable notifications in counts and, at most every 500 ms per package (lastSent), sends the
 * local "zennotec.launcher.orbitui.NOTIFICATION_UPDATE" broadcast that the home, drawer and search
 * pages listen for. On connecting, the notifications already showing are counted. While the badge
 * switch (UiHelpers.getNotificationToggle) is "off", nothing is counted.
 */
public class MyNotificationService extends NotificationListenerService {

    /**
     * SwitchTask kind that falls through to its default branch, the badge recount.
     */
    public static final int RECOUNT_KIND = 25;

    public static final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Long> lastSent = new ConcurrentHashMap<>();

    /** The listener while the system has it connected; switching badges on has it count again. */
    public static MyNotificationService connected;

    public Context context;

    /**
     * Unread count of a package; 0 when it has none (a zero count is never stored).
     */
    public static int getNotificationCount(String packageName) {
        if (packageName == null) return 0;
        Integer count = counts.get(packageName);
        return count == null ? 0 : count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = this;
        countActive();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        connected = null;
    }

    /** Counts the notifications already showing afresh. */
    public void countActive() {
        counts.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                recount(sbn);
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        recount(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        recount(sbn);
    }

    private void recount(StatusBarNotification sbn) {
        if (sbn == null || !"on".equalsIgnoreCase(UiHelpers.getNotificationToggle(this))) return;
        new SwitchTask(this, RECOUNT_KIND, sbn).run();
    }
}
