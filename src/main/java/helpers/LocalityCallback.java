/*
 * Weather answer for the home weather overlay after a city was saved (WeatherFragment
 * .saveLocality): the stored values are shown again once they are in, and a failure is only
 * logged, so the previous values stay on screen.
 */
package helpers;

import android.util.Log;

import app.launcher.home.WeatherFragment;
import zennotec.launcher.orbitui.ui.customs.AppItemViewHolder;

public final class LocalityCallback implements AppItemViewHolder {
    public final WeatherFragment fragment;

    public LocalityCallback(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWeatherLoaded() {
        if (fragment.isAdded()) {
            fragment.updateWeather();
        }
    }

    @Override
    public void onWeatherFailed() {
        Log.e("WeatherFragment", "Weather for the saved city could not be loaded");
    }
}
