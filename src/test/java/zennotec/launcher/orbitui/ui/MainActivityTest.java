/*
 * Tests what MainActivity builds on start: a three-page outer pager with the widget page, home and
 * all apps, starting on home; the motion or wallpaper background with its status bar dim; and the
 * page transition named in preferences. The last test follows the background row from SettingsPage
 * back to home, where the resumed activity opens the background sheet once. Background mode is set
 * through MainActivity's static helpers before launch and read back from the activity's shared
 * preferences and the static motionBack view.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ToxicBakery.viewpager.transforms.CubeInTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.ScreenPagerFragment;
import app.launcher.home.WidgetPageFragment;
import zennotec.launcher.orbitui.R;

/** Job 1: the start builds the outer pager (widget page, home, all apps), background mode, transition. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeBetweenWidgetPageAndAllApps() {
        CoreHarness.fresh(false);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.widgetHost);       // the app widget host the widget page uses
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the start posted to the main looper before the pager is inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment; it is used here to find pages 0, 1 and 2.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(home instanceof ScreenPagerFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0") instanceof WidgetPageFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2") instanceof AllAppsFragment);
    }

    @Test
    public void motionBackgroundInThemeColoursAndChosenTransition() {
        CoreHarness.fresh(false);
        // "homesliding" holds the simple class name of the transformer to use.
        CoreHarness.app().getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString("homesliding", "CubeInTransformer").commit();
        MainActivity activity = CoreHarness.launch(null).get();

        assertEquals(View.VISIBLE, MainActivity.motionBack.getVisibility());
        // ViewPager keeps its transformer in the private field mPageTransformer, which is read by
        // reflection.
        assertTrue(ReflectionHelpers.getField(MainActivity.viewPager, "mPageTransformer") instanceof CubeInTransformer);
        // Laid out, the view builds its gradient from the theme colours applyChanges gave it.
        assertNotNull(MainActivity.motionBack.gradient);
        // The fourth gradient colour is the theme's primary colour tinted by 0.30.
        assertEquals(UiHelpers.tintColor(UiHelpers.getPrimaryColor(activity), 0.30f), MainActivity.motionBack.gradientColor4);
    }

    @Test
    public void wallpaperModeShowsDimmedSolidBars() {
        CoreHarness.fresh(false);
        // Background mode 2, wallpaper, is stored before launch so the start applies it.
        MainActivity.setBackgroundMode(CoreHarness.app(), 2);
        MainActivity activity = CoreHarness.launch(null).get();

        assertEquals(View.GONE, MainActivity.motionBack.getVisibility());
        assertTrue(MainActivity.getSharedPreferences(activity).getBoolean("wallpaper_or_back", false));
        // The system wallpaper shows behind the window.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        // Default dim 30 % gives alpha 76 (0x4C) over black.
        assertEquals(0x4C000000, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void settingsRowOpensBackgroundSheetOnHomeWhereStillReplacesTheWallpaper() {
        CoreHarness.fresh(false);
        MainActivity.setBackgroundMode(CoreHarness.app(), 2);
        ActivityController<MainActivity> home = CoreHarness.launch(null);

        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        // Tapping the background row finishes the settings page, and the home activity opens the
        // sheet when it resumes.
        CoreHarness.findText(page.getWindow().getDecorView(), page.getString(R.string.settings_background)).performClick();
        assertTrue(page.isFinishing());
        home.pause().resume();            // back on the home screen
        CoreHarness.idle(0);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.rb_still).performClick();
        // Still is background mode 1: the motion view stays hidden and "wallpaper_or_back" is
        // false, because the still image replaces the wallpaper.
        assertEquals(1, MainActivity.getBackgroundMode(home.get()));
        assertEquals(View.GONE, MainActivity.motionBack.getVisibility());
        assertFalse(MainActivity.getSharedPreferences(home.get()).getBoolean("wallpaper_or_back", true));
        sheet.findViewById(R.id.iv_close).performClick();
        // Advances one second so the close can finish dismissing the sheet.
        CoreHarness.idle(1000);
        assertFalse(sheet.isShowing());

        home.pause().resume();            // a resume without the row opens nothing
        CoreHarness.idle(0);
        // The latest dialog is still the closed sheet, so the request was used up by the first
        // resume.
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }
}
