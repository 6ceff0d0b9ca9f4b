/*
 * Tests that the settings and theme screens, opened from the third page of MainActivity's
 * ViewPager, keep their ad slots hidden and hold no NativeAdView, because ad requests in tests are
 * never filled. The other tests cover when SettingsPage's ad offer frame appears. That state lives
 * in the ad_prefs preferences as first_launch_time_ms and extra_time_earned_ms, which the tests
 * rewrite to move time instead of waiting.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.e_2;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

/** Job 39: the screens that show native ads ask the ads stand-in, which never fills, so no ad shows. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    /**
     * Depth-first search of the view tree that returns the first NativeAdView found, or null when
     * there is none anywhere below view.
     */
    private static NativeAdView findAd(View view) {
        if (view instanceof NativeAdView) {
            return (NativeAdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NativeAdView found = findAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsAndThemeScreensHideTheirAdSlots() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        // The tag follows the FragmentPagerAdapter scheme android:switcher:<pager id>:<position>,
        // so position 2 is the third page, where searchButton opens SettingsPage.
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")
                .getView().findViewById(R.id.searchButton).performClick();
        SettingsPage settings = ExtrasTests.openStarted(main, SettingsPage.class);
        assertEquals(View.GONE, settings.adContainer.getVisibility());
        assertEquals(View.GONE, settings.adDivider.getVisibility());
        assertNull(findAd(settings.getWindow().getDecorView()));

        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")
                .getView().findViewById(R.id.sortButton).performClick();
        ThemeActivity themes = ExtrasTests.openStarted(main, ThemeActivity.class);
        assertEquals(View.GONE, themes.nativeAdContainer.getVisibility());
        assertEquals(0, themes.nativeAdContainer.getChildCount());
        assertNull(findAd(themes.getWindow().getDecorView()));
    }

    @Test
    public void firstStartIsAdFreeAndAnEarnedRewardKeepsTheAdOfferAway() throws Exception {
        // appStartTime is reset before the launch; the next assertion expects first_launch_time_ms
        // to be written during this start.
        MainActivity.appStartTime = 0;
        MainActivity main = ExtrasTests.startLauncher();
        SharedPreferences adPrefs = main.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        long first = adPrefs.getLong("first_launch_time_ms", 0);
        // A value within 60 s of now means this start wrote it.
        assertTrue("stored at the first start", System.currentTimeMillis() - first < 60000);
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")
                .getView().findViewById(R.id.searchButton).performClick();
        SettingsPage settings = ExtrasTests.openStarted(main, SettingsPage.class);
        assertEquals(View.GONE, settings.adFrame.getVisibility());

        // Moves the first launch 15 minutes into the past and reruns setupAdConsent, so the
        // frame's visibility is rechecked without waiting.
        adPrefs.edit().putLong("first_launch_time_ms", first - 15 * 60000).commit();
        settings.setupAdConsent();
        ExtrasTests.idle();
        assertEquals(View.VISIBLE, settings.adFrame.getVisibility());
        // Calls onUserEarnedReward directly with a null reward item, the way the ad callback would
        // after a rewarded view; the frame must hide again afterwards.
        new zennotec.launcher.orbitui.ui.SettingsAdCallback(new zennotec.launcher.orbitui.ui.RewardedAdListener(settings, 10), 3).onUserEarnedReward(null);
        ExtrasTests.idle();
        assertEquals(View.GONE, settings.adFrame.getVisibility());
    }

    @Test
    public void adFreeGracePeriodIsTenMinutesFromFirstLaunchPlusEarnedTime() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences adPrefs = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A first launch five minutes ago is expected to give true.
        adPrefs.edit().putLong("first_launch_time_ms", now - 5 * 60000).commit();
        assertTrue(e_2.s(context));
        // Fifteen minutes ago is expected to give false.
        adPrefs.edit().putLong("first_launch_time_ms", now - 15 * 60000).commit();
        assertFalse(e_2.s(context));
        // Adding 10 minutes of earned time to the same 15-minute case turns the result back to
        // true.
        adPrefs.edit().putLong("extra_time_earned_ms", 10 * 60000).commit();
        assertTrue(e_2.s(context));
    }
}
