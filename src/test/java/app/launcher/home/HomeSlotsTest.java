/*
 * Robolectric tests for building home slots from stored entries and for what those slots do. The
 * Config shadow records the component passed to LauncherApps.startMainActivity, so an app tap can
 * be checked without the system service. Each test resets, installs one app, stores slot entries
 * in a layout style, starts the launcher and checks the slots through HomeScreen.slot. The
 * first-run test skips slots, so the launcher seeds its own list.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import views.CircleLayout;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.HoneyCombLayout;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** Job 9: home slots show apps, folders and shortcuts; a tap launches; notification badges. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.RecordingLauncherApps.class)
public class HomeSlotsTest {

    static final String ALPHA = "TAG_APP//com.example.alpha//com.example.alpha.Main//0";

    @Before
    public void setUp() throws Exception {
        HomeScreen.reset();
        HomeScreen.install("com.example.alpha", "com.example.alpha.Main", "Alpha");
    }

    @Test
    public void slotsShowAppFolderShortcutAndTapsLaunchThem() {
        // One entry of each kind is stored: an app, a folder with one member, a shortcut holding
        // an intent URI, and the empty marker. The honey comb style gives one child per entry.
        HomeScreen.slots("honey comb", ALPHA,
                "TAG_FOLDER//Work//APP_PACK//com.example.alpha//com.example.alpha.Main//Alpha//0",
                "SHORTCUT//Call//intent:#Intent;action=android.intent.action.DIAL;end",
                "tag_empty@tag_empty");
        MainActivity activity = HomeScreen.start();

        ViewGroup group = HomeFragment.findHomeGroup();
        assertTrue(group instanceof HoneyCombLayout);
        assertEquals(4, group.getChildCount());
        assertEquals("com.example.alpha", HomeScreen.slot(0).getContentDescription());
        // The folder slot's second child is a GridLayout.
        assertTrue(HomeScreen.slot(1).getChildAt(1) instanceof GridLayout);
        assertEquals("tag_empty@tag_empty", HomeScreen.slot(3).getTag());

        // reset cleared both started and returnAnimPending, so these assertions show this tap set
        // them.
        HomeScreen.tap(HomeScreen.slot(0));
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"), HomeScreen.RecordingLauncherApps.started);
        assertTrue(HomeFragment2.returnAnimPending);

        // The shortcut's intent URI is parsed and started by the activity, so the DIAL action
        // shows up as the next started intent.
        HomeScreen.tap(HomeScreen.slot(2));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationUpdateShowsAndHidesTheBadge() {
        // The circle style builds a CircleLayout. With no counts, the badge found by its tag
        // starts hidden.
        HomeScreen.slots("circle", ALPHA);
        HomeScreen.start();
        assertTrue(HomeFragment.findHomeGroup() instanceof CircleLayout);
        View badge = HomeScreen.slot(0).findViewWithTag("BADGE_VIEW");
        assertEquals(View.GONE, badge.getVisibility());

        // The badge reads the counts map when the update broadcast arrives: a count of 2 shows it,
        // and removing the entry hides it again.
        MyNotificationService.counts.put("com.example.alpha", 2);
        notificationUpdate("com.example.alpha");
        assertEquals(View.VISIBLE, badge.getVisibility());

        MyNotificationService.counts.remove("com.example.alpha");
        notificationUpdate("com.example.alpha");
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void uninstalledAndHiddenAppsLeaveEmptySlots() {
        // The hidden list is saved before the slots. A hidden app and a package that was never
        // installed both render as empty-marker slots.
        HomeScreen.store().saveList("hidden_apps_list", new ArrayList<>(Arrays.asList("com.example.alpha")));
        HomeScreen.slots("honey comb", ALPHA, "TAG_APP//com.example.gone//com.example.gone.Main//0");
        HomeScreen.start();

        assertEquals("tag_empty@tag_empty", HomeScreen.slot(0).getTag());
        assertEquals("tag_empty@tag_empty", HomeScreen.slot(1).getTag());
    }

    @Test
    public void firstRunSeedsNineteenSlotsWithTheDialerAndGoogleFolder() throws Exception {
        // The phone activity is registered for ACTION_DIAL with the DEFAULT category so the first
        // run can find a dialer. The second package installed here is the member of the seeded
        // Google folder.
        HomeScreen.install("com.example.phone", "com.example.phone.Dial", "Phone");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(HomeScreen.app().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.phone", "com.example.phone.Dial"), dial);
        HomeScreen.install("com.google.android.gm", "com.google.android.gm.Mail", "Gmail");
        HomeScreen.start();

        // Worked result: 19 seeded entries, with the dialer at index 7, the folder at index 9 and
        // the empty marker at index 0.
        ArrayList<String> slots = HomeScreen.storedSlots();
        assertEquals(19, slots.size());
        assertEquals("TAG_APP//com.example.phone//com.example.phone.Dial//0", slots.get(7));
        assertEquals("TAG_FOLDER//Google//APP_PACK//com.google.android.gm//com.google.android.gm.Mail//Gmail//0", slots.get(9));
        assertEquals("tag_empty@tag_empty", slots.get(0));
    }

    @Test
    public void callShortcutWithoutPermissionAsksForIt() {
        // A CALL shortcut with a tel URI; CALL_PHONE is not granted in this test.
        HomeScreen.slots("honey comb", "SHORTCUT//Mum//intent:tel:123#Intent;action=android.intent.action.CALL;end");
        MainActivity activity = HomeScreen.start();

        HomeScreen.tap(HomeScreen.slot(0));
        // Without the permission, the tap starts the permission request instead of the call, and
        // the request lists CALL_PHONE.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
    }

    /**
     * The update is a local broadcast carrying the package name. idle lets its receiver run before
     * the caller asserts.
     */
    private static void notificationUpdate(String pkg) {
        Intent update = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE").putExtra("package_name", pkg);
        LocalBroadcastManager.getInstance(HomeScreen.app()).sendBroadcast(update);
        HomeScreen.idle();
    }
}
