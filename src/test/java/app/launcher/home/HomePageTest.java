/*
 * Robolectric tests for the home page fragment HomeFragment2 and its child fragments. They check
 * what fills the top, centre and bottom, the pulse rings, the long press that opens quick
 * settings, the switch from the centre to weather and back, and the torch icon. Each test resets
 * in setUp and sets any preferences or shadow cameras before start, because the page reads them
 * when it is built. The tests then inspect HomeFragment2's static views or the child fragment
 * manager.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import app.settings.ClockWeatherFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.StubServer;

/** Job 11: the home page's clock on top, shortcut bar or quick settings below, centre, icons, pulse. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() {
        HomeScreen.reset();
    }

    @Test
    public void homePageShowsClockHomeSlotsShortcutBarAndPulseRings() {
        HomeScreen.start();
        FragmentManager parts = HomeScreen.homePage().getChildFragmentManager();

        // The top and bottom parts are found by their fragment tags and the centre by its
        // container id.
        assertTrue(parts.findFragmentByTag("TOP_WIDGET") instanceof ClockWeatherFragment);
        assertTrue(parts.findFragmentById(R.id.center_container) instanceof HomeFragment);
        assertTrue(parts.findFragmentByTag("BOTTOM_WIDGET") instanceof ShortcutBarFragment);
        // With no pulse preference set after reset, the rings are shown: two children, with
        // pulsator first.
        assertEquals(2, HomeFragment2.pulseContainer.getChildCount());
        assertSame(HomeFragment2.pulsator, HomeFragment2.pulseContainer.getChildAt(0));
    }

    @Test
    public void longPressOnThePageOpensQuickSettings() {
        zennotec.launcher.orbitui.ui.MainActivity activity = HomeScreen.start();
        // The long press is sent to homeLayout itself, not to a slot, and the check reads the
        // started activity's class.
        HomeScreen.homePage().homeLayout.performLongClick();
        assertEquals(zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherBottomWidgetTypeShowsQuickSettingsAndPulseOffShowsNoRings() {
        // commit writes synchronously, so both values are stored before the page reads them.
        // bottom_widget_type 1 selects the quick settings fragment, and pulse off leaves the
        // container empty.
        HomeScreen.prefs().edit().putInt("bottom_widget_type", 1).putBoolean("pulse_on_off", false).commit();
        HomeScreen.start();

        assertTrue(HomeScreen.homePage().getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof QuickSettingsFragment);
        assertEquals(0, HomeFragment2.pulseContainer.getChildCount());
    }

    @Test
    public void cameraIconOpensWeatherAndForcedHomeBroadcastClosesIt() throws Exception {
        StubServer.start();
        HomeScreen.start();
        HomeFragment2 page = HomeScreen.homePage();

        HomeFragment2.cameraIcon.performClick();
        // One second of looper time lets the fragment transaction and any delayed work finish.
        HomeScreen.idleFor(1000);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.center_container) instanceof WeatherFragment);
        assertTrue(HomeScreen.prefs().getBoolean("is_weather_showing", false));

        // The default of true means this assertion passes only if the flag was actually stored as
        // false. The force_home broadcast returns the centre to HomeFragment.
        LocalBroadcastManager.getInstance(HomeScreen.app()).sendBroadcast(new Intent("toggle_weather").putExtra("force_home", true));
        HomeScreen.idleFor(1000);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.center_container) instanceof HomeFragment);
        assertFalse(HomeScreen.prefs().getBoolean("is_weather_showing", true));

        // Forced home while home shows changes nothing.
        LocalBroadcastManager.getInstance(HomeScreen.app()).sendBroadcast(new Intent("toggle_weather").putExtra("force_home", true));
        HomeScreen.idleFor(1000);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.center_container) instanceof HomeFragment);
    }

    @Test
    public void torchIconSwitchesTheBackFlashOnAndOff() {
        // A single back camera with a flash under id "0". The second click turns the torch off
        // again, so the on or off state is kept between clicks.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = (CameraManager) HomeScreen.app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);
        HomeScreen.start();

        HomeFragment2.shortcutIcon2.performClick();
        HomeScreen.idleFor(600);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        HomeFragment2.shortcutIcon2.performClick();
        HomeScreen.idleFor(600);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void torchIconWithoutAFlashSaysSo() {
        // The only camera faces front and reports no flash, so the click shows the no-flashlight
        // toast instead of switching a torch.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) HomeScreen.app().getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        HomeScreen.start();

        HomeFragment2.shortcutIcon2.performClick();
        HomeScreen.idleFor(600);
        assertEquals(HomeScreen.app().getString(R.string.no_flashlight_available), ShadowToast.getTextOfLatestToast());
    }
}
