/*
 * Checks the notification listener's per-package unread counts and the local broadcasts it sends
 * to badges. setUp clears the service's static counts and lastSent maps, switches the notification
 * toggle on and records the package name of each NOTIFICATION_UPDATE broadcast in told. post adds
 * a notification to the shadow's active list, finds its StatusBarNotification, feeds it to
 * onNotificationPosted, then drains the main looper so broadcasts arrive. The tests expect updates
 * for one package to be held back within a 500 ms window and sent once it ends.
 */
package zennotec.launcher.orbitui.ui.receivers;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;

import zennotec.launcher.orbitui.ExtrasTests;

/** Job 36: the notification listener counts unread notifications per app and tells the badges. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationServiceTest {

    private final List<String> told = new ArrayList<>();
    private MyNotificationService service;
    private ShadowNotificationListenerService shadow;

    @Before
    public void setUp() throws Exception {
        // counts and lastSent are static, so they would carry over between tests unless cleared
        // here.
        MyNotificationService.counts.clear();
        MyNotificationService.lastSent.clear();
        ExtrasTests.freshPrefs();
        // The toggle is set to on before the service is built.
        zennotec.launcher.orbitui.ui.UiHelpers.setNotificationToggle(RuntimeEnvironment.getApplication(), "on");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the package_name extra is kept, so the order of told shows which package
                // was announced when.
                told.add(intent.getStringExtra("package_name"));
            }
        }, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        // Built through Robolectric so its shadow can supply the active notifications.
        service = Robolectric.buildService(MyNotificationService.class).create().get();
        shadow = Shadows.shadowOf(service);
    }

    private StatusBarNotification post(String pkg, int id, boolean ongoing) {
        Notification notification = new Notification.Builder(service, "c").setOngoing(ongoing).build();
        shadow.addActiveNotification(pkg, id, notification);
        StatusBarNotification posted = null;
        // The posted record is taken back from getActiveNotifications so its key matches what the
        // service sees; if no entry matches pkg and id, null is passed on.
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getPackageName().equals(pkg) && sbn.getId() == id) {
                posted = sbn;
            }
        }
        service.onNotificationPosted(posted);
        // Runs queued main-looper work so any broadcast the post caused reaches told before the
        // caller asserts.
        ExtrasTests.idle();
        return posted;
    }

    @Test
    public void postedNotificationsAreCountedAndBroadcastAtMostTwicePerSecond() {
        post("com.example.chat", 1, false);
        assertEquals(1, MyNotificationService.getNotificationCount("com.example.chat"));
        assertEquals(Arrays.asList("com.example.chat"), told);

        post("com.example.chat", 2, false);
        assertEquals(2, MyNotificationService.getNotificationCount("com.example.chat"));
        assertEquals("second change within 500 ms is not announced", 1, told.size());

        // A different package is announced at once, so the 500 ms window is kept per package.
        post("com.example.mail", 1, false);
        assertEquals(Arrays.asList("com.example.chat", "com.example.mail"), told);

        // Moving the main looper clock on by 500 ms ends chat's window and sends its held-back
        // update, making chat appear a second time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("the held-back change is announced once the window ends",
                Arrays.asList("com.example.chat", "com.example.mail", "com.example.chat"), told);
    }

    @Test
    public void ongoingNotificationsNeverCountAndRemovalClearsTheBadge() {
        // An ongoing notification leaves the count at zero and sends no broadcast.
        post("com.example.music", 1, true);
        assertEquals(0, MyNotificationService.getNotificationCount("com.example.music"));
        assertEquals(0, told.size());

        StatusBarNotification chat = post("com.example.chat", 1, false);
        // Cleared so the removal broadcast is not held back by the chat post just before it.
        MyNotificationService.lastSent.clear();
        // Removed from the shadow's active list first, so the list no longer holds it when
        // onNotificationRemoved runs.
        service.cancelNotification(chat.getKey());
        service.onNotificationRemoved(chat);
        ExtrasTests.idle();
        assertEquals(0, MyNotificationService.getNotificationCount("com.example.chat"));
        // The count drops to zero and the package's entry is removed rather than kept at zero, and
        // the removal is announced as a second chat broadcast.
        assertEquals(false, MyNotificationService.counts.containsKey("com.example.chat"));
        assertEquals(Arrays.asList("com.example.chat", "com.example.chat"), told);
    }
}
