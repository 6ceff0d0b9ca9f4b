/*
 * Stand-in for openweathermaplib (com.github.KwabenBerko:OpenWeatherMap-Android-Library, not
 * served here): com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback,
 * the answer to a current-weather request.
 */
package com.kwabenaberko.openweathermaplib.implementation.callback;

import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

public interface CurrentWeatherCallback {
    void onSuccess(CurrentWeather currentWeather);

    void onFailure(Throwable throwable);
}
