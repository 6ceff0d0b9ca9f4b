/*
 * Checks the weather overlay opened from the home page's camera tile and the clock dial that shows
 * its data. Each test starts the launcher through ExtrasTests, taps the tile, and finds the
 * overlay in the home fragment's center container. A single tap on the dial opens the city dialog
 * once the double-tap timeout has passed. The tests then save a city, feed stored values through
 * the update broadcast, or deny location access, and wait for the dial's text fields to change.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;

/** Job 32: the home weather overlay, and the city typed in its dialog loaded from the weather service. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    private static WeatherFragment showOverlay(MainActivity main) {
        HomeFragment2.cameraIcon.performClick();
        ExtrasTests.idle();
        // The overlay is a child fragment of the home page, placed in center_container.
        return (WeatherFragment) ExtrasTests.home(main).getChildFragmentManager().findFragmentById(R.id.center_container);
    }

    /** A tap on the dial (after the double-tap timeout) opens the city dialog. */
    private static android.app.Dialog tapDial(ClockTicksView dial) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make one tap; idling 500 ms lets the wait for a second tap
        // expire so the single-tap action runs.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cameraTileShowsOverlayAndSavedCityIsLoadedIntoTheDial() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        WeatherFragment weather = showOverlay(main);
        // Showing the overlay sets is_weather_showing.
        assertTrue(MainActivity.getSharedPreferences(main).getBoolean("is_weather_showing", false));
        ClockTicksView dial = weather.clockView;

        android.app.Dialog dialog = tapDial(dial);
        ((EditText) dialog.findViewById(R.id.location_input)).setText("Lisbon");
        // Saving the city starts an asynchronous load, so the test polls until the dial shows the
        // resolved place.
        dialog.findViewById(R.id.save_weather_loc).performClick();

        ExtrasTests.waitUntil("weather of Lisbon on the dial", () -> "Lisbon, PT".equals(dial.locationText));
        // Coordinates are shown with two decimals and a hemisphere letter. The temperature is
        // stored as value and unit joined by "//" and shown on the dial without the separator.
        assertEquals("38.72° N, 9.14° W", dial.coordinatesText);
        assertEquals("78//\u00b0F", MainActivity.getSharedPreferences(main).getString("weather_temp_text", ""));
        assertEquals("78\u00b0F", ReflectionHelpers.getField(dial, "currentTemp"));
        assertEquals("\uF185", ReflectionHelpers.getField(dial, "weatherIcon"));
    }

    @Test
    public void updatedBroadcastShowsSouthWestCoordinatesAndTheNextTwoDays() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        WeatherFragment weather = showOverlay(main);
        org.junit.Assert.assertNotNull(((android.widget.ImageView) weather.getView().findViewById(R.id.weather_icon)).getDrawable());
        // A negative latitude or longitude shows as S or W with the sign dropped, so -33.9 becomes
        // "33.90° S". The forecast holds entries separated by ";" with fields split by "|"; the
        // first entry is skipped and the next two show as weekday and temperature.
        MainActivity.getSharedPreferences(main).edit()
                .putString("weather_lat", "-33.9").putString("weather_lon", "-70.6")
                .putString("weather_desc_text", "Light rain shower")
                .putString("weather_forecast_data", "2026-06-01|23°C|a;2026-06-02|25°C|b;2026-06-03|19°C|c").commit();

        // The broadcast is limited to the app's own package, and the overlay reloads the dial from
        // preferences when it arrives.
        main.sendBroadcast(new Intent("zennotec.launcher.orbitui.WEATHER_UPDATED").setPackage(main.getPackageName()));
        ExtrasTests.idle();

        assertEquals("33.90° S, 70.60° W", weather.clockView.coordinatesText);
        assertEquals("TUE 25°C | WED 19°C", ReflectionHelpers.getField(weather.clockView, "forecastData"));
        assertEquals("\uF740", ReflectionHelpers.getField(weather.clockView, "weatherIcon"));
    }

    @Test
    public void deniedLocationFallsBackToTheCityOfTheNetworkAddress() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        WeatherFragment weather = showOverlay(main);
        // Stores a known city and refreshes the overlay, so the later change to the stored city
        // can be seen.
        MainActivity.getSharedPreferences(main).edit().putString("weather_location_full", "Oslo, NO").commit();
        zennotec.launcher.orbitui.ui.UiHelpers.setWeatherCity(main, "Oslo");
        weather.updateWeather();
        // The dialog's info button asks for coarse location, and the grant array of -1 answers it
        // as denied.
        tapDial(weather.clockView).findViewById(R.id.info).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});

        // After the denial the overlay looks up the city of the network address; the test waits
        // for the dial to show it and checks that the stored city changed from Oslo.
        ExtrasTests.waitUntil("city of the address", () -> "Berlin, DE".equals(weather.clockView.locationText));
        assertEquals("Berlin", zennotec.launcher.orbitui.ui.UiHelpers.getWeatherCity(main));
    }
}
