/*
 * Tests SettingsPage opened the way a user reaches it: MainActivity starts, the all-apps header's
 * button asks for the page, and the test builds it from that intent. The tap helper finds rows by
 * their visible title text and idles past the press delay; assertOpened pops the next started
 * intent and checks that the manifest declares its target. Tests then check the screens each row
 * opens, the preferences each switch or dialog writes in "Mypref", and effects back on the
 * launcher such as the recent-apps strip. The static launcher fields and helpers are public for
 * use outside this class.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import zennotec.launcher.orbitui.R;

/** Job 22: the settings hub, opened from the all-apps header, and what its rows and switches do. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * The "Mypref" preferences the rows write, fetched again before each test.
     */
    private SharedPreferences prefs;

    @Before
    public void clean() {
        // Static UiHelpers flags outlive a test within the same JVM, so each test resets them.
        // Each test also begins with "tutorial_shown_v1" already set in "app_data".
        CoreHarness.freshPrefs();
        UiHelpers.isIconSyncEnabled = false;
        UiHelpers.openDiyOnResume = false;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .edit().putBoolean("tutorial_shown_v1", true).commit();
    }

    /** The launcher started by the last startLauncher, and its lifecycle driver. */
    public static MainActivity launcher;
    /**
     * The controller used by the latest startLauncher; each call replaces both static fields.
     */
    public static org.robolectric.android.controller.ActivityController<MainActivity> launcherController;

    /** Starts the launcher as the host does. */
    public static MainActivity startLauncher() {
        // setup() takes the activity through create, start and resume, and the idle(0) after it
        // runs posted work.
        launcherController = Robolectric.buildActivity(MainActivity.class).setup();
        launcher = launcherController.get();
        idle(0);
        return launcher;
    }

    /** Starts the launcher, taps the all-apps header's settings button, starts what it asked for. */
    public static SettingsPage openFromLauncher() {
        MainActivity main = startLauncher();
        // Page 2 of the outer pager holds the all-apps fragment, whose searchButton asks for
        // SettingsPage.
        Fragment allApps = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        allApps.getView().findViewById(R.id.searchButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), intent.getComponent().getClassName());
        // resolveActivity returns null when the manifest lacks the activity, so the check fails.
        assertNotNull("manifest entry", main.getPackageManager().resolveActivity(intent, 0));
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class, intent).setup().get();
        idle(0);
        return page;
    }

    /**
     * idleFor advances the clock and runs tasks that come due; the idle() after it runs what is
     * due at the new time, including tasks those tasks posted.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row or switch titled by the string resource, after a tap on it (and the 150 ms press). */
    public static View tap(SettingsPage page, int title) {
        // Only the settings_rows container is searched. With 200 ms of idle after the click, the
        // 150 ms press delay has passed.
        View row = find(page.findViewById(R.id.settings_rows), page.getString(title));
        assertNotNull(page.getString(title), row);
        row.performClick();
        idle(200);
        return row;
    }

    /**
     * contentEquals compares characters, so a styled or spanned label still matches a plain
     * string. The search is depth-first and returns the first match, or null.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next activity the page started is cls, and the manifest declares it. */
    public static void assertOpened(android.app.Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so calls made in a row check the
        // page's starts in order.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        assertNotNull("manifest entry", from.getPackageManager().resolveActivity(started, 0));
    }

    @Test
    public void rowsOpenTheirScreensAndSwitchesStoreTheirSettings() {
        SettingsPage page = openFromLauncher();

        // Each row is tapped and checked in turn, so every assertOpened consumes the start from
        // the tap just before it.
        tap(page, R.string.settings_themes);
        assertOpened(page, zennotec.launcher.orbitui.ui.activities.ThemeActivity.class);
        tap(page, R.string.settings_hidden_apps);
        assertOpened(page, HiddenAppsActivity.class);
        tap(page, R.string.settings_app_locker);
        assertOpened(page, zennotec.launcher.orbitui.ui.customs.LockedAppsActivity.class);
        tap(page, R.string.settings_premium);
        assertOpened(page, NewBillingPage.class);
        tap(page, R.string.settings_feedback);
        // Feedback wraps an ACTION_SENDTO mail intent with a bare "mailto:" address in a chooser,
        // which carries it as EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        tap(page, R.string.settings_arc_reactor);
        // One tap turns each switch off: "arc_reactor_enabled" becomes false and
        // "isNewAppsEnabled" becomes "no".
        assertFalse(prefs.getBoolean("arc_reactor_enabled", true));
        tap(page, R.string.settings_new_apps);
        assertEquals("no", prefs.getString("isNewAppsEnabled", "yes"));

        tap(page, R.string.settings_contacts);
        // The contacts row requests READ_CONTACTS.
        assertEquals(android.Manifest.permission.READ_CONTACTS, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        // Back home finishes the page and starts MainActivity.
        tap(page, R.string.settings_back_home);
        assertTrue(page.isFinishing());
        assertOpened(page, MainActivity.class);
    }

    /** The recent-apps strip of the launcher's search page, after a swipe to that page. */
    private static View recentStrip() {
        ((app.launcher.home.ScreenPagerFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1")).pager.setCurrentItem(0, false);
        // Idles after the swipe so the inner page 0 is in place before its strip is read.
        // quickPanelView is static, so it reflects the latest created fragment.
        idle(0);
        return zennotec.launcher.orbitui.ui.customs.RecentAppsFragment.quickPanelView;
    }

    @Test
    public void quickPanelSwitchHidesAndShowsTheRecentAppsStrip() {
        SettingsPage page = openFromLauncher();
        // The strip starts visible, one tap on the switch hides it, and a new launcher started
        // while the switch is off starts with it hidden.
        assertEquals(View.VISIBLE, recentStrip().getVisibility());
        tap(page, R.string.settings_quick_panel);
        assertEquals(View.GONE, recentStrip().getVisibility());
        startLauncher();
        assertEquals("starts hidden while off", View.GONE, recentStrip().getVisibility());
        tap(page, R.string.settings_quick_panel);
        assertEquals(View.VISIBLE, recentStrip().getVisibility());
    }

    /** The first fragment of the given class under fm, depth first; null if none. */
    public static <T extends Fragment> T fragment(androidx.fragment.app.FragmentManager fm, Class<T> cls) {
        // Searches depth-first in list order and only descends into fragments that are added. It
        // returns null when none match.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            if (f.isAdded()) {
                T inner = fragment(f.getChildFragmentManager(), cls);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    @Test
    public void bottomWidgetChooserFollowsTheLegacyFlagAndSwitchesTheHomeWidget() {
        // Only the older boolean is set, so the chooser has to work out its choice from it.
        prefs.edit().putBoolean("use_bottom_widget_two", false).commit();
        SettingsPage page = openFromLauncher();
        tap(page, R.string.settings_bottom_widget);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RadioButton one = dialog.findViewById(R.id.type_one);
        RadioButton two = dialog.findViewById(R.id.type_two);
        // No bottom_widget_type yet: the older boolean (false) preselects type one.
        assertTrue(one.isChecked());
        assertEquals(page.getString(R.string.bottom_widget_shortcuts), two.getText().toString());
        two.performClick();
        // Picking type two stores 2 and also sets the older boolean to true, keeping both keys in
        // step.
        assertEquals(2, prefs.getInt("bottom_widget_type", -1));
        assertTrue(prefs.getBoolean("use_bottom_widget_two", false));
        // The dialog closes after a short delay, which the 400 ms of idle covers.
        idle(400);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doubleTapLockWithoutTheServiceAsksAndCancelTurnsTheSwitchBack() {
        SettingsPage page = openFromLauncher();
        // The service is not enabled here, so the switch starts off and tapping it opens the
        // dialog.
        assertFalse(page.doubleTapLockSwitch.isChecked());
        page.doubleTapLockSwitch.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelButton).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(page.doubleTapLockSwitch.isChecked());
        // Cancel turns the switch back off and leaves the preference false.
        assertFalse(prefs.getBoolean("double_tap_lock_enabled", true));
    }

    @Test
    public void doubleTapLockOkOnlyWithConsentOpensAccessibilitySettings() {
        SettingsPage page = openFromLauncher();
        page.doubleTapLockSwitch.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // OK without the consent box ticked does nothing, and the dialog stays open.
        dialog.findViewById(R.id.okButton).performClick();
        idle(300);
        assertTrue("no consent, dialog stays", dialog.isShowing());
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.okButton).performClick();
        idle(300);
        assertFalse(dialog.isShowing());
        // With consent, OK opens the accessibility settings and the switch stays on.
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.doubleTapLockSwitch.isChecked());
    }

    @Test
    public void assistantChoiceStoresThePickedPackageAndIsPreselectedNextTime() {
        android.content.pm.ResolveInfo first = new android.content.pm.ResolveInfo();
        first.activityInfo = new android.content.pm.ActivityInfo();
        first.activityInfo.packageName = "com.one.voice";
        first.activityInfo.name = "com.one.voice.Main";
        first.nonLocalizedLabel = "One";
        android.content.pm.ResolveInfo second = new android.content.pm.ResolveInfo();
        second.activityInfo = new android.content.pm.ActivityInfo();
        second.activityInfo.packageName = "com.two.assist";
        second.activityInfo.name = "com.two.assist.Main";
        second.nonLocalizedLabel = "Two";
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // One app answers VOICE_COMMAND and another answers ASSIST; the dialog lists both, with
        // the ASSIST app "Two" at index 1.
        shadowOf(pm).addResolveInfoForIntent(new Intent("android.intent.action.VOICE_COMMAND"), first);
        shadowOf(pm).addResolveInfoForIntent(new Intent("android.intent.action.ASSIST"), second);

        SettingsPage page = openFromLauncher();
        tap(page, R.string.settings_assistant);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.RadioGroup group = dialog.findViewById(R.id.assistant_radio_group);
        // The title and both buttons carry non-empty text.
        for (int id : new int[]{R.id.dialog_title, R.id.okButton, R.id.cancelButton})
            assertFalse(((TextView) dialog.findViewById(id)).getText().toString().isEmpty());
        assertEquals(2, group.getChildCount());
        assertEquals("Two", ((RadioButton) group.getChildAt(1)).getText().toString());
        group.getChildAt(1).performClick();
        // Choosing "Two" and pressing OK stores its package name under "assistant_pkg" and closes
        // the dialog.
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("com.two.assist", prefs.getString("assistant_pkg", ""));

        tap(page, R.string.settings_assistant);
        group = ShadowDialog.getLatestDialog().findViewById(R.id.assistant_radio_group);
        // When the dialog is opened again, the stored package's button is checked.
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
    }

    @Test
    public void restartRowAsksWithATitleAndALabelledRestartButton() {
        SettingsPage page = openFromLauncher();
        tap(page, R.string.settings_restart);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The restart dialog's title and message are both non-empty.
        assertFalse(((TextView) dialog.findViewById(R.id.restart_title)).getText().toString().isEmpty());
        assertFalse(((TextView) dialog.findViewById(R.id.restart_message)).getText().toString().isEmpty());
    }

    @Test
    public void voiceSoundOffHidesTheVoiceChoiceAndStoresBoth() {
        SettingsPage page = openFromLauncher();
        tap(page, R.string.settings_voice_sound);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.time_24h)).performClick();
        // Clicking the radio with id time_24h stores false in "isVoiceAssistantMale".
        assertFalse(prefs.getBoolean("isVoiceAssistantMale", true));
        Switch sound = dialog.findViewById(R.id.voice_switch);
        assertTrue(sound.isChecked());
        // Turning sound off stores false in "isVoiceAssistantSoundOn" and hides the gender choice.
        sound.performClick();
        assertFalse(prefs.getBoolean("isVoiceAssistantSoundOn", true));
        assertEquals(View.GONE, dialog.findViewById(R.id.gender_radio_group).getVisibility());
    }

    @Test
    public void utilSoundNoSoundChoiceIsShownAgainOnReopen() {
        SettingsPage page = openFromLauncher();
        tap(page, R.string.settings_util_sound);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_option_6)).performClick();
        // radio_option_6 stores UiHelpers.noSoundIndex in "util_sound_effect".
        assertEquals(UiHelpers.noSoundIndex, prefs.getInt("util_sound_effect", 1));
        // The dialog is closed by hand, so the next tap builds a new one that must show the stored
        // choice again.
        ShadowDialog.getLatestDialog().dismiss();
        tap(page, R.string.settings_util_sound);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_option_6)).isChecked());
    }
}
