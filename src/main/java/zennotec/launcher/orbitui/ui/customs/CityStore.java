/*
 * Weather city and forecast requests. saveCity stores the city the user typed and loads its
 * weather; loadWeather asks the weather service (the app's server, UiHelpers.serverUrl) for the
 * forecast of a city as JSON in the WeatherAPI forecast shape, which DispatchTask.parseWeatherResponse
 * stores in the preferences before it calls the callback's onWeatherLoaded / onWeatherFailed.
 * After an answer the update time is stored ("last_update_weather_time") and the weather screens
 * are told through "zennotec.launcher.orbitui.WEATHER_UPDATED". formatCountry shortens a country
 * name to its two-letter code for "City, XX".
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ops.DispatchTask;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class CityStore {
    /** Days of forecast asked for: today plus the two days the screens show. */
    private static final int FORECAST_DAYS = 3;

    private static RequestQueue queue;

    private CityStore() {
    }

    /** "United States" → "US"; a name no locale knows is returned unchanged. */
    public static String formatCountry(String country) {
        if (country == null) {
            return "";
        }
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country.trim())) {
                return code;
            }
        }
        return country;
    }

    public static void saveCity(Context context, String city, AppItemViewHolder callback) {
        UiHelpers.setWeatherCity(context, city);
        loadWeather(context, city, callback);
    }

    public static void loadWeather(Context context, String city, AppItemViewHolder callback) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String url = Uri.parse(UiHelpers.serverUrl + "v1/forecast.json").buildUpon()
                .appendQueryParameter("q", city)
                .appendQueryParameter("days", String.valueOf(FORECAST_DAYS))
                .appendQueryParameter("aqi", "yes")
                .build().toString();
        // DispatchTask parses with the context as primary and the callback as secondary.
        DispatchTask parser = new DispatchTask(appContext, 0, callback);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    parser.parseWeatherResponse(response);
                    String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    MainActivity.getSharedPreferences(appContext).edit().putString("last_update_weather_time", time).apply();
                    appContext.sendBroadcast(new Intent("zennotec.launcher.orbitui.WEATHER_UPDATED").setPackage(appContext.getPackageName()));
                },
                error -> {
                    Log.e("WeatherAPIHelper", "Weather request failed for " + city, error);
                    callback.onWeatherFailed();
                });
        requestQueue(appContext).add(request);
    }

    private static synchronized RequestQueue requestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }
}
