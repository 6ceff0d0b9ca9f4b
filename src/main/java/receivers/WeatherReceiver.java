/*
 * Receiver of "zennotec.launcher.orbitui.WEATHER_UPDATED" for the clock widget (kind 14): new
 * weather was stored (CityStore), so the widget shows it.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.settings.ClockWeatherFragment;

public final class WeatherReceiver extends BroadcastReceiver {
    public final ClockWeatherFragment fragment;
    public final int kind;

    public WeatherReceiver(ClockWeatherFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.showStoredWeather();
    }
}
