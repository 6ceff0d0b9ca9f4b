/*
 * Tests the launcher's double-tap lock and its back-key handling. The double-tap tests drive
 * MainActivity with synthetic touch events: with the accessibility service enabled and connected,
 * the service locks the screen; without it, a consent dialog leads to the accessibility settings.
 * The back tests move between pages and check that back returns to the home page, that two quick
 * backs on home swap the centre fragment, and that back on the widget page ends edit mode. Each
 * test sets up shared preferences and a launched activity through CoreHarness before acting.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.launcher.home.HomeFragment2;
import app.launcher.home.ScreenPagerFragment;
import app.launcher.home.WeatherFragment;
import app.launcher.home.WidgetPageFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

/** Job 5: double tap locks the screen through the accessibility service; the back key on each page. */
@RunWith(RobolectricTestRunner.class)
public class LockAndBackTest {

    /**
     * Sends two taps at the same point: each press lasts 50 ms, and the second starts 150 ms after
     * the first. The final idle(0) runs whatever the taps posted to the main looper.
     */
    private static void doubleTap(MainActivity activity) {
        long t = SystemClock.uptimeMillis();
        float x = 300, y = 900;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        CoreHarness.idle(0);
    }

    /**
     * commit() writes synchronously, so the launcher reads the flag on its next double tap without
     * waiting for an async apply.
     */
    private static void enableDoubleTapLock() {
        CoreHarness.app().getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("double_tap_lock_enabled", true).commit();
    }

    @Test
    public void doubleTapLocksThroughTheAccessibilityService() {
        CoreHarness.fresh(false);
        enableDoubleTapLock();
        // Lists MyAccService as enabled in the secure settings the launcher can read, so it counts
        // the service as on.
        Settings.Secure.putString(CoreHarness.app().getContentResolver(), "enabled_accessibility_services",
                new ComponentName(CoreHarness.app(), MyAccService.class).flattenToString());
        MyAccService service = Robolectric.setupService(MyAccService.class);
        // setupService only creates the service, so the test calls the connection callback itself
        // to put the service in its connected state.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        MainActivity activity = CoreHarness.launch(null).get();

        doubleTap(activity);

        // The service shadow records every global action it performed, and the lock must be among
        // them.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN));
    }

    @Test
    public void doubleTapWithoutTheServiceAsksToTurnItOn() {
        CoreHarness.fresh(false);
        MainActivity activity = CoreHarness.launch(null).get();
        doubleTap(activity);
        assertNull(ShadowDialog.getLatestDialog());      // the setting is off by default

        enableDoubleTapLock();
        doubleTap(activity);
        // With the setting on and no service enabled, the second double tap shows the consent
        // dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btnSure).performClick();   // box not ticked: nothing opens
        CoreHarness.idle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) ask.findViewById(R.id.i_understand_terms)).setChecked(true);
        // Once the box is ticked, Sure opens the system accessibility settings and closes the
        // dialog.
        ask.findViewById(R.id.btnSure).performClick();
        CoreHarness.idle(500);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(ask.isShowing());
    }

    @Test
    public void backFromSearchOrDrawerReturnsHomeAndDoubleBackTogglesWeather() {
        MainActivity activity = CoreHarness.start();
        ScreenPagerFragment pages = CoreHarness.home(activity);

        // Back on either side page of the inner pager (position 0 or 2) returns it to the middle
        // page, position 1.
        pages.pager.setCurrentItem(0, false);
        activity.onBackPressed();
        assertEquals(1, pages.pager.getCurrentItem());
        pages.pager.setCurrentItem(2, false);
        activity.onBackPressed();
        assertEquals(1, pages.pager.getCurrentItem());
        CoreHarness.idle(1000);

        // The home fragment is found under the tag "f1" in the inner pager's child fragment
        // manager.
        HomeFragment2 home = (HomeFragment2) pages.getChildFragmentManager().findFragmentByTag("f1");
        // Records the starting state, so the assertion checks a toggle whichever fragment was in
        // the centre container first.
        boolean weatherBefore = home.getChildFragmentManager().findFragmentById(R.id.center_container) instanceof WeatherFragment;
        // Two backs on home in a row, with no idle between them.
        activity.onBackPressed();
        activity.onBackPressed();
        CoreHarness.idle(1000);
        Fragment center = home.getChildFragmentManager().findFragmentById(R.id.center_container);
        assertEquals(!weatherBefore, center instanceof WeatherFragment);
    }

    @Test
    public void backOnWidgetPageEndsEditMode() {
        MainActivity activity = CoreHarness.start();
        List<Intent> received = new ArrayList<>();
        // Collects every local "edit_mode_off" broadcast, so the test can count how many back
        // sent.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("edit_mode_off"));
        // The static outer pager's position 0 is the widget page.
        MainActivity.viewPager.setCurrentItem(0, false);
        WidgetPageFragment.dragging = true;    // the widget menu's "edit" option

        activity.onBackPressed();
        CoreHarness.idle(0);

        assertFalse(WidgetPageFragment.dragging);
        // Exactly one broadcast: back both clears the static flag and sends the notice once.
        assertEquals(1, received.size());
    }
}
