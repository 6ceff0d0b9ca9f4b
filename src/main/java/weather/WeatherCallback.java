/*
 * Weather answer for the clock widget (ClockWeatherFragment.fetchWeather, kind 24): once the
 * forecast is stored the widget shows it again; a failure is logged and the widget keeps what it
 * shows. The flag is passed false by the only caller and is not read.
 */
package weather;

import android.content.Context;
import android.util.Log;

import app.settings.ClockWeatherFragment;
import zennotec.launcher.orbitui.ui.customs.AppItemViewHolder;

public final class WeatherCallback implements AppItemViewHolder {
    public final ClockWeatherFragment fragment;
    public final Context context;
    public final int kind;
    public final boolean flag;

    public WeatherCallback(ClockWeatherFragment fragment, Context context, int kind, boolean flag) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onWeatherLoaded() {
        fragment.showStoredWeather();
    }

    @Override
    public void onWeatherFailed() {
        Log.e("ClockWeatherFragment", "Weather could not be loaded");
    }
}
