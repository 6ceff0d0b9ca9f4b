/*
 * Tests the prompts MainActivity raises from stored usage time and default-home state: the
 * customize dialog, the rewards notification, the default-launcher sheet and its reminder, the
 * background sheet, the purchase welcome and the pending showcase. Each test resets state with
 * CoreHarness.fresh, seeds the onboarding preferences, launches or resumes the activity and then
 * advances the main looper clock so timed checks run. The usage total these prompts read is built
 * up by pause, which the last test checks. noDefaultHome changes how the package manager resolves
 * the HOME intent, so the launcher is treated as not the default.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import showcase.ShowcaseView;
import zennotec.launcher.orbitui.R;

/** Job 4: the prompts MainActivity shows, and the usage tracking behind them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPromptsTest {

    /**
     * The system notification service; its shadow lets tests fetch posted notifications by id.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) CoreHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The onboarding preferences file named by MainActivity.PREFS_ONBOARDING, which holds the
     * usage total and the prompt flags.
     */
    private static SharedPreferences onboarding() {
        return CoreHarness.app().getSharedPreferences(MainActivity.PREFS_ONBOARDING, Context.MODE_PRIVATE);
    }

    /** The device has no default home app yet: the HOME intent resolves to the system chooser. */
    private static void noDefaultHome() {
        // A ResolveInfo for the system resolver activity in package "android"; registered for MAIN
        // plus HOME, it makes HOME resolve to that chooser and not to this app.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(CoreHarness.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
    }

    @Test
    public void customizePromptAtTenMinutesLeadsToDiyMode() {
        CoreHarness.fresh(false);
        // Seeds the total at exactly the customize threshold, then advances the clock 61 s before
        // looking for the dialog.
        onboarding().edit().putLong(MainActivity.KEY_TOTAL_USAGE_MS, MainActivity.CUSTOMIZE_PROMPT_THRESHOLD_MS).commit();
        MainActivity activity = CoreHarness.launch(null).get();
        CoreHarness.idle(61_000);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The shown flag is stored as soon as the dialog appears, before the user answers it.
        assertTrue(onboarding().getBoolean(MainActivity.KEY_CUSTOMIZE_PROMPT_SHOWN, false));
        prompt.findViewById(R.id.btnSure).performClick();
        CoreHarness.idle(1000);
        assertFalse(prompt.isShowing());
        // After Sure, the home screen container is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homescreen_cont).getVisibility());
    }

    @Test
    public void pilotRewardsNotificationAtThirtyMinutesForUnpaidUser() {
        CoreHarness.fresh(false);
        // 1,800,000 ms is 30 minutes. Marking the customize prompt as already shown leaves only
        // the rewards path for this test.
        onboarding().edit().putLong(MainActivity.KEY_TOTAL_USAGE_MS, 1_800_000L)
                .putBoolean(MainActivity.KEY_CUSTOMIZE_PROMPT_SHOWN, true).commit();
        CoreHarness.launch(null);
        CoreHarness.idle(61_000);

        // The rewards notification is posted under id 300, and its content intent opens
        // NewBillingPage.
        android.app.Notification rewards = shadowOf(notifications()).getNotification(300);
        assertNotNull(rewards);
        Intent opens = shadowOf(rewards.contentIntent).getSavedIntent();
        assertEquals(NewBillingPage.class.getName(), opens.getComponent().getClassName());
        assertTrue(onboarding().getBoolean("pilot_rewards_sent", false));
    }

    @Test
    public void notDefaultHomeGetsThePromptAndTheReminder() {
        CoreHarness.fresh(false);
        noDefaultHome();
        MainActivity activity = CoreHarness.launch(null).get();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping the sheet's headline opens the system home settings and closes the sheet.
        sheet.findViewById(R.id.tv_headline).performClick();
        CoreHarness.idle(300);
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(sheet.isShowing());
        // Two minutes after that start, the reminder notification with id 200 has been posted.
        CoreHarness.idle(120_000);
        assertNotNull(shadowOf(notifications()).getNotification(200));

        // The next start asks again: the cross closes it and starts the two-hour quiet time.
        CoreHarness.launch(null);
        Dialog again = ShadowDialog.getLatestDialog();
        // A fresh launch builds a new sheet, not the one from before.
        assertNotSame(sheet, again);
        again.findViewById(R.id.iv_cross_ic).performClick();
        assertFalse(again.isShowing());
        // Closing with the cross stores a timestamp under "last_default_launcher_prompt" in
        // "app_data".
        assertTrue(activity.getSharedPreferences("app_data", Context.MODE_PRIVATE).getLong("last_default_launcher_prompt", 0) > 0);
        CoreHarness.launch(null);
        // The next launch, inside the quiet time, shows no new dialog, so the latest one is still
        // the closed one.
        assertEquals(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noPromptsWhileDefaultOrAfterColoursWereVisited() {
        CoreHarness.fresh(false);
        // Usage is at the threshold, but the colour-scheme-visited flag holds back the customize
        // prompt, and without noDefaultHome nothing triggers the default-home sheet.
        onboarding().edit().putLong(MainActivity.KEY_TOTAL_USAGE_MS, MainActivity.CUSTOMIZE_PROMPT_THRESHOLD_MS)
                .putBoolean(MainActivity.KEY_COLORSCHEME_VISITED, true).commit();
        CoreHarness.launch(null);          // the launcher is already the default home app
        CoreHarness.idle(121_000);

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(notifications()).getNotification(200));
        // The customize flag stays false because the dialog was never shown.
        assertFalse(onboarding().getBoolean(MainActivity.KEY_CUSTOMIZE_PROMPT_SHOWN, false));
    }

    @Test
    public void backgroundSheetSwitchesToWallpaperMode() {
        CoreHarness.fresh(false);
        ActivityController<MainActivity> home = CoreHarness.launch(null);
        // The static flag asks for the background sheet; the pause and resume that follow let
        // onResume pick it up.
        UiHelpers.showBackgroundSheet = true;
        home.pause().resume();
        CoreHarness.idle(0);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.rb_wallpaper).performClick();
        // Wallpaper is background mode 2; it hides the motion background and sets
        // "wallpaper_or_back" to true.
        assertEquals(2, MainActivity.getBackgroundMode(home.get()));
        assertEquals(View.GONE, MainActivity.motionBack.getVisibility());
        assertTrue(MainActivity.getSharedPreferences(home.get()).getBoolean("wallpaper_or_back", false));

        // Dim level: the label reads 100 %, at most 99 is stored, and release applies it.
        android.widget.SeekBar dim = sheet.findViewById(R.id.seekbar);
        dim.setProgress(100);
        shadowOf(dim).getOnSeekBarChangeListener().onStopTrackingTouch(dim);
        assertEquals("100%", ((android.widget.TextView) sheet.findViewById(R.id.tv_value)).getText().toString());
        // The stored 99 gives an alpha of 99 × 255 / 100 = 252.45, which truncates to 252, or
        // 0xFC, over black in the status bar colour.
        assertEquals(0xFC000000, home.get().getWindow().getStatusBarColor());

        // Choosing motion shows the animated background again and sets "wallpaper_or_back" back to
        // false.
        sheet.findViewById(R.id.rb_motion).performClick();
        assertEquals(View.VISIBLE, MainActivity.motionBack.getVisibility());
        assertFalse(MainActivity.getSharedPreferences(home.get()).getBoolean("wallpaper_or_back", true));
    }

    @Test
    public void purchaseWelcomeWaitsForAPurchase() {
        CoreHarness.fresh(false);
        ActivityController<MainActivity> home = CoreHarness.launch(null);
        // The flag is raised after launch, so only the following resume sees it.
        UiHelpers.showPurchaseWelcome = true;
        home.pause().resume();
        CoreHarness.idle(0);

        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog appeared, or the latest one is not the welcome, which is the one
        // holding btn_finish.
        assertTrue(latest == null || latest.findViewById(R.id.btn_finish) == null);
        assertTrue(UiHelpers.showPurchaseWelcome);   // still pending for when the user has bought
    }

    @Test
    public void pendingShowcasePointsAtHomeApps() {
        CoreHarness.fresh(false);
        ActivityController<MainActivity> home = CoreHarness.launch(null);
        // The showcase flag is set after launch, so it takes effect on the next resume; the 600 ms
        // idle then lets the showcase appear.
        onboarding().edit().putBoolean(MainActivity.KEY_PENDING_UTIL1_SHOWCASE, true).commit();
        home.pause().resume();
        CoreHarness.idle(600);

        MainActivity activity = home.get();
        View showcase = find(activity.getWindow().getDecorView(), ShowcaseView.class);
        assertNotNull(showcase);
        assertNotNull(CoreHarness.findText(showcase, activity.getString(R.string.add_apps_tutorial_title)));
        // The pending flag is cleared once the showcase is shown, so it appears only once.
        assertFalse(onboarding().getBoolean(MainActivity.KEY_PENDING_UTIL1_SHOWCASE, true));
    }

    @Test
    public void pauseAddsTheSessionToTheUsageTotal() throws InterruptedException {
        CoreHarness.fresh(false);
        ActivityController<MainActivity> home = CoreHarness.launch(null);
        home.pause();
        // The total is seeded while paused, after the launch session has already been added, so
        // only the next session counts on top of 300,000 ms.
        onboarding().edit().putLong(MainActivity.KEY_TOTAL_USAGE_MS, 300_000L).commit();
        home.resume();
        Thread.sleep(50);                 // the session is measured on the wall clock
        home.pause();

        // The bound is a minimum only: the session lasts at least the 50 ms sleep, and real time
        // can add more.
        assertTrue(onboarding().getLong(MainActivity.KEY_TOTAL_USAGE_MS, 0) >= 300_050L);
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type, or null if none is.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
