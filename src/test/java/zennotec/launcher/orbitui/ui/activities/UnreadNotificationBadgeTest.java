/*
 * Checks UnreadNotificationBadge, the screen that turns unread badges on and off and asks for
 * notification listener access. grantAccess fakes access by writing MyNotificationService's
 * flattened component name into the enabled_notification_listeners secure setting. open() builds
 * the screen on fresh preferences and idles. Without access, the warning card shows, and the allow
 * button either offers premium or, for a premium user, opens the listener settings. With access,
 * the switch drives the toggle preference and the service's per-package counts.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** Job 36 (and a premium gate of job 38): the badge settings screen and its notification access. */
@RunWith(RobolectricTestRunner.class)
public class UnreadNotificationBadgeTest {

    private static void grantAccess() {
        // The screen's access check reads this secure setting, so storing the flattened component
        // name there makes the service count as granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(RuntimeEnvironment.getApplication(), MyNotificationService.class).flattenToString());
    }

    private static UnreadNotificationBadge open() throws Exception {
        ExtrasTests.freshPrefs();
        UnreadNotificationBadge screen = Robolectric.buildActivity(UnreadNotificationBadge.class).setup().get();
        ExtrasTests.idle();
        return screen;
    }

    @Test
    public void settingsRowOpensScreenAndUnpaidAllowOffersTheUpgradeInstead() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        // The toggle is set to on before the screen opens, yet the screen then reports off.
        // Without access, it turns the toggle off and leaves the switch unchecked.
        UiHelpers.setNotificationToggle(main, "on");
        SettingsPage settings = ExtrasTests.tapSettingsRow(main, R.string.settings_badges);
        UnreadNotificationBadge screen = ExtrasTests.openStarted(settings, UnreadNotificationBadge.class);
        assertNotNull("listener service declared", main.getPackageManager().resolveService(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(main.getPackageName()), 0));

        assertEquals(View.VISIBLE, screen.warningCard.getVisibility());
        assertFalse(screen.badgeSwitch.isChecked());
        assertEquals("off", UiHelpers.getNotificationToggle(screen));

        screen.allowBtn.performClick();
        // A null here means the listener settings screen was not started for an unpaid user.
        assertNull("no settings without premium", ExtrasTests.started(screen, "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The upgrade button is found by its text inside the offer dialog's decor view, and
        // clicking it must open NewBillingPage.
        ExtrasTests.findText(offer.getWindow().getDecorView(), screen.getString(R.string.prime_upsell_upgrade)).performClick();
        ExtrasTests.openStarted(screen, NewBillingPage.class);
    }

    @Test
    public void withAccessTheSwitchTurnsBadgesOnAndOff() throws Exception {
        grantAccess();
        UnreadNotificationBadge screen = open();
        assertEquals(View.GONE, screen.warningCard.getVisibility());
        // The service is created and connected by hand, and two packages get one active
        // notification each, so switching badges on has something to count.
        MyNotificationService service = Robolectric.buildService(MyNotificationService.class).create().get();
        service.onListenerConnected();
        Shadows.shadowOf(service).addActiveNotification("com.example.chat", 1, new Notification.Builder(service, "c").build());
        Shadows.shadowOf(service).addActiveNotification("com.example.mail", 1, new Notification.Builder(service, "c").build());

        // Switching on stores "on", starts MyNotificationService and counts the notifications
        // already active for each package.
        screen.badgeSwitch.performClick();
        assertEquals("on", UiHelpers.getNotificationToggle(screen));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, MyNotificationService.getNotificationCount("com.example.chat"));
        assertEquals(1, MyNotificationService.getNotificationCount("com.example.mail"));

        screen.badgeSwitch.performClick();
        assertEquals("off", UiHelpers.getNotificationToggle(screen));
        // Switching off clears the counts. A notification posted while off is not counted either.
        assertEquals("badges gone", 0, MyNotificationService.getNotificationCount("com.example.chat"));
        Shadows.shadowOf(service).addActiveNotification("com.example.chat", 2, new Notification.Builder(service, "c").build());
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        assertEquals("not counted while off", 0, MyNotificationService.getNotificationCount("com.example.chat"));

        // Switching on again recounts from the active notifications, now ids 1 and 2 for chat,
        // giving 2 rather than keeping the zero from the off period.
        screen.badgeSwitch.performClick();
        assertEquals(2, MyNotificationService.getNotificationCount("com.example.chat"));
        service.onListenerDisconnected();
    }

    @Test
    public void paidAllowOpensAccessSettingsAndBadgesComeOnWhenGranted() throws Exception {
        ExtrasTests.freshPrefs();
        org.robolectric.android.controller.ActivityController<UnreadNotificationBadge> controller =
                Robolectric.buildActivity(UnreadNotificationBadge.class).setup();
        UnreadNotificationBadge screen = controller.get();
        // Premium is set after creation; the allow button reads it when clicked and so opens the
        // listener settings.
        UiHelpers.setOrbitPrime(screen, true);
        screen.allowBtn.performClick();
        assertNotNull(ExtrasTests.started(screen, "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));

        grantAccess();
        // Pausing and resuming makes the screen recheck access, as when a user returns from
        // settings. With access now granted, it hides the warning, checks the switch and stores
        // "on".
        controller.pause().resume();
        assertEquals(View.GONE, screen.warningCard.getVisibility());
        assertTrue(screen.badgeSwitch.isChecked());
        assertEquals("on", UiHelpers.getNotificationToggle(screen));
    }
}
