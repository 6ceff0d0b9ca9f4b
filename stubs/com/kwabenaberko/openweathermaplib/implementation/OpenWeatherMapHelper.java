/*
 * Stand-in for openweathermaplib (not served here): com.kwabenaberko.openweathermaplib
 * .implementation.OpenWeatherMapHelper. Like the library it asks "data/2.5/weather?q=CITY&appid=KEY"
 * (with "&units=" once setUnits chose one; without it the service answers in kelvin) and reads the
 * answer's weather[].description, main.temp_max, name and sys.country, but it asks
 * the weather service on this machine (zennotec.launcher.orbitui.ui.UiHelpers.serverUrl) instead of
 * api.openweathermap.org. The request runs on a background thread; the callback is called on the
 * main thread.
 */
package com.kwabenaberko.openweathermaplib.implementation;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.common.Main;
import com.kwabenaberko.openweathermaplib.model.common.Sys;
import com.kwabenaberko.openweathermaplib.model.common.Weather;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.ui.UiHelpers;

public class OpenWeatherMapHelper {
    private final String apiKey;
    private String units;

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    /** One of the Units constants. */
    public void setUnits(String units) {
        this.units = units;
    }

    public void getCurrentWeatherByCityName(String city, CurrentWeatherCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                CurrentWeather weather = fetch(city);
                main.post(() -> callback.onSuccess(weather));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }, "OpenWeatherMapHelper").start();
    }

    private CurrentWeather fetch(String city) throws Exception {
        Uri.Builder request = Uri.parse(UiHelpers.serverUrl + "data/2.5/weather").buildUpon()
                .appendQueryParameter("q", city).appendQueryParameter("appid", apiKey);
        if (units != null) {
            request.appendQueryParameter("units", units);
        }
        String url = request.build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            List<Weather> conditions = new ArrayList<>();
            JSONArray array = json.getJSONArray("weather");
            for (int i = 0; i < array.length(); i++) {
                conditions.add(new Weather(array.getJSONObject(i).optString("description")));
            }
            // Only temp_max of the main object and the country of sys are read. The library's Main
            // and Sys also carry the other temperatures, pressure, humidity, sunrise and sunset,
            // and this stub has no counterpart for them.
            return new CurrentWeather(conditions, new Main(json.getJSONObject("main").getDouble("temp_max")),
                    json.optString("name"), new Sys(json.getJSONObject("sys").optString("country")));
        } finally {
            connection.disconnect();
        }
    }
}
