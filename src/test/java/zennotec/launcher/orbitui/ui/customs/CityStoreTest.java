/*
 * Robolectric tests for fetching weather through CityStore and for DispatchTask's response parser,
 * checking the preference keys that screens read. The anonymous callback appends "loaded" or
 * "failed" to outcome. The final string therefore shows which callback fired and how many times;
 * "loadedloaded" would fail the equality checks. Preferences are reset before each test, so
 * leftovers from other tests cannot meet the assertions.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ops.DispatchTask;
import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

/** Job 32: weather data from the weather service, parsed into the preferences the screens read. */
@RunWith(RobolectricTestRunner.class)
public class CityStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StringBuilder outcome = new StringBuilder();
    /**
     * Polling on outcome.length() works because every callback adds text.
     */
    private final AppItemViewHolder callback = new AppItemViewHolder() {
        @Override
        public void onWeatherLoaded() {
            outcome.append("loaded");
        }

        @Override
        public void onWeatherFailed() {
            outcome.append("failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        ExtrasTests.freshPrefs();
    }

    private SharedPreferences prefs() {
        return MainActivity.getSharedPreferences(context);
    }

    @Test
    public void celsiusCityIsStoredWithForecastAndUpdateTime() throws Exception {
        // Celsius is chosen first, so the stored temperature and forecast use the °C unit.
        UiHelpers.setCelsius(context, true);
        CityStore.saveCity(context, "Paris", callback);
        ExtrasTests.waitUntil("weather answer", () -> outcome.length() > 0);

        assertEquals("loaded", outcome.toString());
        assertEquals("Paris", UiHelpers.getWeatherCity(context));
        assertEquals("Paris, FR", prefs().getString("weather_location_full", ""));
        // The temperature is stored as number, "//", unit.
        assertEquals("17//\u00b0C", prefs().getString("weather_temp_text", ""));
        assertEquals("AQI 75 | UV 2.0", prefs().getString("weather_aqi", ""));
        // Forecast days are joined by ";", and each day is "date|temperature|icon URL".
        assertEquals("2026-06-01|18\u00b0C|http://127.0.0.1:8080/files/weather/296.png;2026-06-02|20\u00b0C|"
                        + "http://127.0.0.1:8080/files/weather/119.png;2026-06-03|22\u00b0C|http://127.0.0.1:8080/files/weather/116.png",
                prefs().getString("weather_forecast_data", ""));
        // The update time is written only on success; the next test checks that it stays empty on
        // failure.
        assertFalse(prefs().getString("last_update_weather_time", "").isEmpty());
    }

    @Test
    public void unknownCityReportsFailureAndKeepsOldValues() throws Exception {
        // Seeds an older location to prove that a failed lookup does not overwrite it.
        prefs().edit().putString("weather_location_full", "Oslo, NO").commit();
        CityStore.loadWeather(context, "Atlantis", callback);
        ExtrasTests.waitUntil("weather answer", () -> outcome.length() > 0);

        assertEquals("failed", outcome.toString());
        assertEquals("Oslo, NO", prefs().getString("weather_location_full", ""));
        assertEquals("", prefs().getString("last_update_weather_time", ""));
    }

    @Test
    public void parserTruncatesFahrenheitMapsAirQualityAndFailsWithoutForecast() throws Exception {
        // The answer has no "forecast" key. The parser must still store the current values, then
        // report failure.
        JSONObject answer = new JSONObject("{\"location\": {\"name\": \"Lima\", \"country\": \"Peru\", \"lat\": -12.05, \"lon\": -77.04},"
                + "\"current\": {\"temp_c\": -3.6, \"temp_f\": 25.9, \"condition\": {\"text\": \"Fog\", \"icon\": \"//x/1.png\"},"
                + "\"uv\": 1.0, \"humidity\": 90, \"vis_km\": 2.0, \"pressure_mb\": 1010.0, \"gust_kph\": 5.0,"
                + "\"air_quality\": {\"us-epa-index\": 4}}}");
        // Calls the parser directly with the JSON, so no network request is made.
        new DispatchTask(context, 0, callback).parseWeatherResponse(answer);

        // The callback reports failure because the forecast is missing, even though the current
        // values were stored.
        assertEquals("failed", outcome.toString());
        assertEquals("Lima, PE", prefs().getString("weather_location_full", ""));
        // Celsius is not set after the reset, so the Fahrenheit value is used, and 25.9 is
        // truncated to 25, not rounded.
        assertEquals("25//\u00b0F", prefs().getString("weather_temp_text", ""));
        // The EPA index of 4 is stored as "AQI 175", next to UV 1.0.
        assertEquals("AQI 175 | UV 1.0", prefs().getString("weather_aqi", ""));
        // The protocol-relative icon "//x/1.png" is stored with an "http:" prefix.
        assertEquals("http://x/1.png", prefs().getString("weather_icon", ""));
    }
}
