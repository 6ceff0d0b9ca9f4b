/*
 * Checks the animation the home page plays when the user comes back after launching an app, using
 * one installed app placed in slot 0 of the honeycomb layout. Coming back is simulated by running
 * the activity through pause, stop, restart, start and resume. The animation plays only when a
 * launch happened first, which HomeFragment2.returnAnimPending records. The last test shows the
 * settings page storing a style and starting FakeActivity, which finishes at once and leaves the
 * pending flag set.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.FakeActivity;

/** Job 12: after an app launch the home page plays the return animation chosen in settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.RecordingLauncherApps.class)
public class ReturnAnimTest {

    /**
     * Launcher built in setup; comeBack drives its lifecycle.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        HomeScreen.reset();
        HomeScreen.install("com.example.alpha", "com.example.alpha.Main", "Alpha");
        // Places the single app entry in slot 0 of the honeycomb layout so the tests can tap and
        // measure it.
        HomeScreen.slots("honey comb", "TAG_APP//com.example.alpha//com.example.alpha.Main//0");
        HomeScreen.prefs();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeScreen.idle();
    }

    private void comeBack() {
        // The full lifecycle run the launcher sees when the user returns from another app.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void returnAfterLaunchGrowsTheSlotsInStyleThree() {
        HomeScreen.prefs().edit().putInt("which_return_anim", 3).commit();
        HomeScreen.tap(HomeScreen.slot(0));

        comeBack();
        // Returning clears the flag and the slot starts at scale 0; within 1000 ms it reaches full
        // size.
        assertFalse(HomeFragment2.returnAnimPending);
        assertEquals(0f, HomeScreen.slot(0).getScaleX(), 0f);
        HomeScreen.idleFor(1000);
        assertEquals(1f, HomeScreen.slot(0).getScaleX(), 0f);
    }

    @Test
    public void returnWithoutLaunchPlaysNothing() {
        HomeScreen.prefs().edit().putInt("which_return_anim", 3).commit();

        comeBack();
        // With no launch before the return, the slot stays at full size.
        assertEquals(1f, HomeScreen.slot(0).getScaleX(), 0f);
    }

    @Test
    public void styleTwoFadesTheSixIconsIn() {
        HomeScreen.prefs().edit().putInt("which_return_anim", 2).commit();
        HomeScreen.tap(HomeScreen.slot(0));

        comeBack();
        // Style two starts the icon transparent, and 3500 ms is enough for it to fade fully in.
        assertEquals(0f, HomeFragment2.cameraIcon.getAlpha(), 0f);
        HomeScreen.idleFor(3500);
        assertEquals(1f, HomeFragment2.cameraIcon.getAlpha(), 0f);
    }

    @Test
    public void choosingAStyleInSettingsSavesItAndPreviewsIt() {
        MainActivity activity = controller.get();
        ReturnAnimFragment settings = new ReturnAnimFragment();
        // The settings page is added straight to the content view, so no settings navigation is
        // needed.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        settings.option4Button.performClick();
        assertEquals(4, HomeScreen.prefs().getInt("which_return_anim", 0));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FakeActivity.class.getName(), preview.getComponent().getClassName());

        // Running the preview activity makes it finish itself and leaves the flag set, so the next
        // return plays the chosen style.
        FakeActivity fake = Robolectric.buildActivity(FakeActivity.class, preview).setup().get();
        assertTrue(fake.isFinishing());
        assertTrue(HomeFragment2.returnAnimPending);
    }
}
