package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.ScreenPagerFragment;
import app.launcher.home.WidgetPageFragment;
import zennotec.launcher.orbitui.R;

/** Job 1: the start builds the outer pager (widget page, home, all apps) and opens on home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeBetweenWidgetPageAndAllApps() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(home instanceof ScreenPagerFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0") instanceof WidgetPageFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2") instanceof AllAppsFragment);
    }
}
