/*
 * Drives the launcher's first-run flows on Robolectric through CoreHarness and checks them by view
 * visibility, stored preferences and the next started activity. Two tests begin with
 * CoreHarness.fresh(true) and a launch, then either click the tutorial overlay through its steps
 * or tap skip. The third uses CoreHarness.start() and walks from the add-apps fragment to the
 * layout choice with the apply button. Timed steps are advanced with CoreHarness.idle, so each
 * wait must cover the delays the screens schedule. MainActivity's static views and isTutorialMode
 * are read directly, so the checks rely on that shared state after each launch.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.launcher.home.HomeSettingsFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AddAppsFragment;

/** Job 2: the first-run tutorial overlay and the first-time "add apps / select layout" flow. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void firstRunTutorialWalksItsStepsThenOpensSettings() {
        // Both tutorial tests start from fresh(true); the 2000 ms idle lets the overlay and its
        // first tip appear before they are checked.
        CoreHarness.fresh(true);
        MainActivity activity = CoreHarness.launch(null).get();
        CoreHarness.idle(2000);

        View overlay = activity.findViewById(R.id.tutorial_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(activity.getString(R.string.tutorial_swipe_tip_search),
                ((TextView) activity.findViewById(R.id.tv_tutorial_text)).getText().toString());
        // The "tutorial_shown_v1" flag is already true while the overlay is still showing, so it
        // is set when the tutorial is shown, not when it ends.
        assertTrue(activity.getSharedPreferences("app_data", Context.MODE_PRIVATE).getBoolean("tutorial_shown_v1", false));

        overlay.performClick();           // step 1: to the search page, back home 2 s later
        // 2500 ms covers the 2 s return home after step 1 plus some slack, so by then tutorialStep
        // is 2 and the bottom text shows the all-apps tip.
        CoreHarness.idle(2500);
        assertEquals(2, activity.tutorialStep);
        assertEquals(activity.getString(R.string.tutorial_swipe_tip_allapps),
                ((TextView) activity.findViewById(R.id.tv_tutorial_text_bottom)).getText().toString());
        overlay.performClick();           // step 2: to the categories page, back home 2 s later
        // 20000 ms is 2 s back home after step 2 plus 5 s each for steps 3 to 5 (17 s), with 3 s
        // of slack before the end checks.
        CoreHarness.idle(20000);          // steps 3, 4 and 5 last 5 s each

        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(MainActivity.isTutorialMode);
        // Walking the tutorial to its end, unlike skipping, starts SettingsPage; the shadow hands
        // back that queued intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skipEndsTutorialWithoutSettings() {
        CoreHarness.fresh(true);
        MainActivity activity = CoreHarness.launch(null).get();
        CoreHarness.idle(2000);

        activity.findViewById(R.id.tv_skip_settings).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.tutorial_overlay).getVisibility());
        assertFalse(MainActivity.isTutorialMode);
        // Null means nothing was started at all, so skip does not open settings.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstStartAddsAppsThenSelectsLayoutOnce() {
        // Uses start() rather than fresh(true) plus launch, then idles 2.5 s so the first-time
        // container and its AddAppsFragment are in place.
        MainActivity activity = CoreHarness.start();
        CoreHarness.idle(2500);

        assertEquals(View.VISIBLE, MainActivity.first_time_container.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.add_apps_container) instanceof AddAppsFragment);
        // "first_time_app_launch" in "Mypref" is already false while the flow is on screen, and
        // this is what stops the relaunch at the end of the test from running it again.
        assertFalse(activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("first_time_app_launch", true));

        // The first apply swaps AddAppsFragment for HomeSettingsFragment in the same container and
        // sets the header to the select-layout text; idle(0) runs the pending main-looper work
        // first.
        MainActivity.apply_button.performClick();
        CoreHarness.idle(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.add_apps_container) instanceof HomeSettingsFragment);
        assertEquals(activity.getString(R.string.select_layout), MainActivity.first_time_header_text.getText().toString());

        MainActivity.apply_button.performClick();
        CoreHarness.idle(2500);
        assertEquals(View.GONE, MainActivity.first_time_container.getVisibility());
        // After the second apply the container is gone and the pager's horizontal scale is exactly
        // 1 (delta 0).
        assertEquals(1f, MainActivity.viewPager.getScaleX(), 0f);

        // A later start does not run the flow again.
        CoreHarness.launch(null);
        // After the relaunch and 2.5 s of idling, progressLay and the container both stay GONE.
        CoreHarness.idle(2500);
        assertEquals(View.GONE, MainActivity.progressLay.getVisibility());
        assertEquals(View.GONE, MainActivity.first_time_container.getVisibility());
    }
}
