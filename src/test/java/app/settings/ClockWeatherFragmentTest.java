/*
 * Tests the clock and weather widget on home: the time, RAM, battery and date texts, the city and
 * temperature fetched from the server StubServer starts, the footer dialog for city and units, and
 * the 12/24-hour setting. Each test starts from SettingsPageTest's cleanup and ends by running the
 * main looper for a while, so weather answers still arriving land while the launcher that asked
 * for them exists. The widget's views are static fields of ClockWeatherFragment, read directly by
 * the assertions. Weather and location answers come from other threads, so waitFor alternates
 * sleeping and idling the main looper before it asserts.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.StubServer;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.SettingsPageTest;
import zennotec.launcher.orbitui.ui.UiHelpers;

/** Job 25: the clock / weather widget on top of home: clock, RAM / battery, city and units dialog. */
@RunWith(RobolectricTestRunner.class)
public class ClockWeatherFragmentTest {

    @Before
    public void clean() {
        // Reuses SettingsPageTest's cleanup through a throwaway instance.
        new SettingsPageTest().clean();
    }

    /** Lets the weather answers this test's launcher asked for land while its context is alive. */
    @After
    public void drain() throws InterruptedException {
        // Twenty rounds of a 50 ms sleep and a looper run, about one second of real time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            SettingsPageTest.idle(0);
        }
    }

    private static ClockWeatherFragment widget(MainActivity main) {
        ClockWeatherFragment widget = SettingsPageTest.fragment(main.getSupportFragmentManager(), ClockWeatherFragment.class);
        assertNotNull("clock widget on home", widget);
        return widget;
    }

    /** The time now as the widget shows it on a 12- or 24-hour clock. */
    private static String now(boolean twelve) {
        Calendar c = Calendar.getInstance();
        // On a 12-hour clock Calendar.HOUR is 0 at noon and midnight, shown as 12: 00:05 gives
        // "12:05" and 13:07 gives "01:07"; on a 24-hour clock 13:07 stays "13:07".
        int hour = twelve ? (c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR)) : c.get(Calendar.HOUR_OF_DAY);
        return String.format("%02d:%02d", hour, c.get(Calendar.MINUTE));
    }

    /** The clock shows the time between before and now (a minute may turn meanwhile). */
    private static void assertClock(String before, boolean twelve) {
        String shown = ClockWeatherFragment.timeText.getText().toString();
        // Either the time taken before the launch or the current time passes: with before "09:59",
        // a shown "10:00" is accepted if the minute has turned.
        assertTrue(shown, shown.equals(before) || shown.equals(now(twelve)));
    }

    /** Runs the main looper until the condition holds (the weather service answers on other threads). */
    private static void waitFor(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 100 ms sleep and a looper run, about ten seconds, stopping early
        // once the condition holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            SettingsPageTest.idle(0);
        }
        // Checked once more so a timeout fails with the description.
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void homeShowsClockGaugesTheDetectedCityAndTheDialogSetsAnotherCity() throws Exception {
        StubServer.start();
        // Removing this flag from "Mypref" makes the launch run the first-start city detection
        // that the test waits for below.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", 0).edit().remove("weather_city_fetch").commit();
        String before = now(true);
        MainActivity main = SettingsPageTest.startLauncher();
        ClockWeatherFragment widget = widget(main);
        assertClock(before, true);
        // The 12-hour format is the default, so the AM/PM text is shown.
        assertEquals(View.VISIBLE, ClockWeatherFragment.amPmText.getVisibility());
        assertTrue(ClockWeatherFragment.memoryText.getText().toString().startsWith("RAM "));
        assertTrue(ClockWeatherFragment.batteryText.getText().toString().endsWith("%"));
        assertFalse(ClockWeatherFragment.dateText.getText().toString().isEmpty());
        // First start: the city comes from the network address, then its weather (Fahrenheit unless chosen).
        waitFor("city detected", () -> "Berlin".contentEquals(ClockWeatherFragment.cityText.getText()));
        waitFor("weather shown", () -> "69".contentEquals(ClockWeatherFragment.temperatureText.getText()));
        assertEquals("\u00b0F", ClockWeatherFragment.hiLoText.getText().toString());

        // Tapping the footer opens the city and units dialog.
        widget.footerLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.location_input)).setText("Paris");
        dialog.findViewById(R.id.save_weather_loc).performClick();
        // Saving closes the dialog, stores the city and shows its name at once, before its weather
        // arrives.
        assertFalse(dialog.isShowing());
        assertEquals("Paris", UiHelpers.getWeatherCity(main));
        assertEquals("Paris", ClockWeatherFragment.cityText.getText().toString());
        waitFor("weather of Paris", () -> "62".contentEquals(ClockWeatherFragment.temperatureText.getText()));

        // A city the weather service does not know leaves the shown weather as it was.
        widget.footerLayout.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.location_input)).setText("Atlantis");
        dialog.findViewById(R.id.save_weather_loc).performClick();
        // A log entry under the fragment's tag marks that the unknown city's answer was handled;
        // the temperature must still show Paris's value.
        waitFor("unknown city refused", () -> !org.robolectric.shadows.ShadowLog.getLogsForTag("ClockWeatherFragment").isEmpty());
        assertEquals("62", ClockWeatherFragment.temperatureText.getText().toString());
    }

    @Test
    public void locationButtonWithoutAFixAsksTheNetworkAndSaysWhenNoCityIsFound() throws Exception {
        StubServer.start();
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", 0).edit().remove("weather_city_fetch").commit();
        String serverUrl = UiHelpers.serverUrl;
        // Pointing the static server URL at a missing path makes the network address lookup fail;
        // the finally block restores it so later tests get the working URL.
        UiHelpers.serverUrl = "http://127.0.0.1:8080/missing/";
        try {
            MainActivity main = SettingsPageTest.startLauncher();
            ClockWeatherFragment widget = widget(main);
            // Location permission is granted but no last known fix is set, so the locate button
            // has to ask the network.
            org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            widget.footerLayout.performClick();
            View locate = ShadowDialog.getLatestDialog().findViewById(R.id.info);

            locate.performClick();
            String notFound = main.getString(2131820824);
            waitFor("not found shown", () -> notFound.contentEquals(ClockWeatherFragment.cityText.getText()));

            // With the URL restored, the same button now finds the city and also stores it as the
            // weather city.
            UiHelpers.serverUrl = serverUrl;
            locate.performClick();
            waitFor("city of the address", () -> "Berlin".contentEquals(ClockWeatherFragment.cityText.getText()));
            assertEquals("Berlin", UiHelpers.getWeatherCity(main));
        } finally {
            UiHelpers.serverUrl = serverUrl;
        }
    }

    /** A geocoder that names the city of any fix and notes whether it was asked on the main thread. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Stays null until the geocoder is called, so comparing with Boolean.FALSE tells "called
         * off the main thread" apart from "never called".
         */
        static Boolean askedOnMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOnMainThread = Looper.getMainLooper().isCurrentThread();
            Address address = new Address(Locale.US);
            address.setLocality("Lisbon");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void grantedLocationNamesTheCityOfTheFixWithoutBlockingTheScreen() throws Exception {
        StubServer.start();
        MainActivity main = SettingsPageTest.startLauncher();
        ClockWeatherFragment widget = widget(main);
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The coordinates only give the location a value; the geocoder ignores them.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(38.72);
        fix.setLongitude(-9.14);
        org.robolectric.Shadows.shadowOf((LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        // Called directly with request code 1001 and a granted result, as the platform would call
        // it after a permission prompt.
        widget.onRequestPermissionsResult(1001, new String[] {android.Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        waitFor("city of the fix", () -> "Lisbon".contentEquals(ClockWeatherFragment.cityText.getText()));
        // The lookup must have run off the main thread, so the screen is not blocked while the
        // city is found.
        assertEquals(Boolean.FALSE, CityGeocoder.askedOnMainThread);
        assertEquals("Lisbon", UiHelpers.getWeatherCity(main));
    }

    @Test
    public void unitsDialogShowsTheStoredUnitAndStoresTheOther() {
        MainActivity main = SettingsPageTest.startLauncher();
        // Stores Celsius first, so the dialog must open with the metric button checked.
        UiHelpers.setCelsius(main, true);
        widget(main).footerLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.metric)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.imperial)).performClick();
        // Tapping imperial stores Fahrenheit at once, with no save step.
        assertFalse(UiHelpers.isCelsius(main));
    }

    @Test
    public void twentyFourHourChoiceInSettingsRedrawsTheHomeClock() {
        SettingsPage page = SettingsPageTest.openFromLauncher();
        // Taken in 24-hour form because the clock is expected to switch to it.
        String before = now(false);
        SettingsPageTest.tap(page, R.string.settings_clock_format);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.time_12h)).isChecked());
        RadioButton twentyFour = dialog.findViewById(R.id.time_24h);
        assertEquals(page.getString(R.string.clock_24h), twentyFour.getText().toString());
        twentyFour.performClick();
        // The stored flag defaults to true when absent, so reading false proves the choice was
        // written.
        assertFalse(MainActivity.getSharedPreferences(page).getBoolean("time_12_24", true));
        assertClock(before, false);
        assertEquals(View.GONE, ClockWeatherFragment.amPmText.getVisibility());
    }
}
