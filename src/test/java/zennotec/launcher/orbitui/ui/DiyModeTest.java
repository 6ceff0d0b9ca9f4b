/*
 * Walks the settings DIY row end to end. The home activity is launched and its controller kept,
 * then the settings page is built as a separate activity and its text-colours row is tapped.
 * Pausing and resuming the home controller plays the return to the home screen. The test then
 * reads the home activity's fragment container, the static pager's scale and the latest toast, and
 * presses back to check that the customise layout is undone.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.launcher.home.MenuFragment;
import zennotec.launcher.orbitui.R;

/** Job 3: a DIY row in settings brings the launcher back in customise mode, the menu beside the shrunken pager. */
@RunWith(RobolectricTestRunner.class)
public class DiyModeTest {

    @Test
    public void diyRowOpensMenuBesideShrunkenPagerAndBackLeavesIt() {
        CoreHarness.fresh(false);
        ActivityController<MainActivity> home = CoreHarness.launch(null);
        MainActivity activity = home.get();

        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        CoreHarness.findText(page.getWindow().getDecorView(), page.getString(R.string.settings_diy_fonts)).performClick();
        // Lets the click's posted work run so the settings page is finishing by the check.
        CoreHarness.idle(200);
        assertTrue(page.isFinishing());

        home.pause().resume();            // back on the home screen
        CoreHarness.idle(1000);

        // The menu is placed in homescreen_cont, the container shown beside the pager.
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.homescreen_cont);
        assertTrue(menu instanceof MenuFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homescreen_cont).getVisibility());
        // The pager is scaled to half size in customise mode; after back it returns to a scale of
        // 1.
        assertEquals(0.5f, MainActivity.viewPager.getScaleX(), 0.01f);
        // The row's tab (text colours) is the one selected in the menu.
        assertNotNull(CoreHarness.findText(menu.getView(), activity.getString(R.string.text_colors)));
        assertEquals(activity.getString(R.string.customize_longpress), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        CoreHarness.idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.homescreen_cont).getVisibility());
        assertEquals(1f, MainActivity.viewPager.getScaleX(), 0.01f);
    }
}
