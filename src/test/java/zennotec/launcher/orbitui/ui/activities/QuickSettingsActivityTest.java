/*
 * Checks the quick settings overlay that a long press on home opens. openFromHome sends an
 * ACTION_DOWN to HomeFragment.homeContainer, idles so the press counts as long, and builds
 * QuickSettingsActivity from the intent MainActivity started. Launching, idling and screen
 * assertions come from SettingsPageTest, whose clean() runs before each test here. The tests cover
 * the premium banner and settings button, the customise button that leads back to a menu on home,
 * and adding a folder to the home_apps_list preference.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.launcher.home.HomeFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.SettingsPageTest;

/** Job 24: the quick settings overlay, opened by a long press on home, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsActivityTest {

    @Before
    public void clean() {
        // Runs SettingsPageTest's clean() on a fresh instance so these tests begin from the same
        // state as that class's tests.
        new SettingsPageTest().clean();
    }

    /** Long-presses empty home space and starts the overlay the launcher asked for. */
    static QuickSettingsActivity openFromHome() {
        MainActivity main = SettingsPageTest.startLauncher();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and never ACTION_UP. Idling 1000 ms afterwards is what lets the
        // long-press handling start the overlay.
        HomeFragment.homeContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        SettingsPageTest.idle(1000);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue("manifest entry", main.getPackageManager().resolveActivity(intent, 0) != null);
        return Robolectric.buildActivity(QuickSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void longPressOnHomeOpensThePanelWhoseButtonsLeadOn() {
        QuickSettingsActivity panel = openFromHome();
        View banner = panel.findViewById(R.id.premium_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The launcher is the home app here and unpaid: the banner offers the upgrade.
        assertEquals(panel.getString(R.string.buy_pro), ((TextView) panel.findViewById(R.id.premium_banner_text)).getText().toString());
        assertEquals(panel.getString(R.string.qs_settings_label), ((TextView) panel.findViewById(R.id.qs_settings)).getText().toString());

        panel.findViewById(R.id.qs_settings).performClick();
        SettingsPageTest.assertOpened(panel, SettingsPage.class);
        // The settings button opens SettingsPage and finishes the panel as well. The banner is
        // then clicked on the finishing panel and must still start the billing page.
        assertTrue(panel.isFinishing());
        banner.performClick();
        SettingsPageTest.assertOpened(panel, zennotec.launcher.orbitui.ui.NewBillingPage.class);
    }

    @Test
    public void customiseButtonOpensTheDiyMenuBackHome() {
        QuickSettingsActivity panel = openFromHome();
        panel.findViewById(R.id.qs_icon_sync).performClick();
        assertTrue(panel.isFinishing());
        // Once the panel finishes, the launcher is paused and resumed as if the panel had closed
        // over it. It is then idled 1500 ms before MenuFragment is looked up in its fragment
        // manager.
        SettingsPageTest.launcherController.pause().resume();
        SettingsPageTest.idle(1500);
        assertTrue(SettingsPageTest.fragment(SettingsPageTest.launcher.getSupportFragmentManager(), app.launcher.home.MenuFragment.class) != null);
    }

    @Test
    public void addFolderTakesTheFirstEmptySlotAndCountsExistingFolders() throws Exception {
        QuickSettingsActivity panel = openFromHome();
        // Four slots: one app, one folder named Games and two empty markers. The new folder must
        // take index 2, the first empty slot, and be named Folder 2 because one folder already
        // exists.
        PreferenceManager.getDefaultSharedPreferences(panel).edit().putString("home_apps_list",
                "[\"a@b\",\"TAG_FOLDER//Games//\",\"tag_empty@tag_empty\",\"tag_empty@tag_empty\"]").commit();
        panel.findViewById(R.id.qs_add_folder).performClick();
        // The saved JSON escapes each slash as \/, which is why the expected string differs in
        // form from what was written.
        assertEquals("[\"a@b\",\"TAG_FOLDER\\/\\/Games\\/\\/\",\"TAG_FOLDER\\/\\/Folder 2\\/\\/\",\"tag_empty@tag_empty\"]",
                PreferenceManager.getDefaultSharedPreferences(panel).getString("home_apps_list", ""));
        assertEquals("Folder 2 added to Home", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void addFolderWithoutAnEmptySlotSavesNothing() {
        QuickSettingsActivity panel = openFromHome();
        // There is no tag_empty entry, so there is no slot for a folder. The stored string must
        // stay exactly as written, and a toast must say why.
        String full = "[\"a@b\",\"c@d\"]";
        PreferenceManager.getDefaultSharedPreferences(panel).edit().putString("home_apps_list", full).commit();
        panel.findViewById(R.id.qs_add_folder).performClick();
        assertEquals(full, PreferenceManager.getDefaultSharedPreferences(panel).getString("home_apps_list", ""));
        assertEquals("No empty slot on Home", ShadowToast.getTextOfLatestToast());
    }
}
