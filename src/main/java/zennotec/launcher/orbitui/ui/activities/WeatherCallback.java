/*
 * Turns a current-weather lookup into a reply for the VoiceAssistant. On failure it logs the error
 * and posts the stored fallback text to the UI thread. On success it builds a sentence from the
 * description, the maximum temperature, the city and country, and a unit label chosen by the
 * Fahrenheit setting, then posts that. A null result instead calls speak directly with an error
 * string.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.util.Log;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

public final class WeatherCallback implements CurrentWeatherCallback {

    // <editor-fold defaultstate="collapsed" desc="Weather API Callback">

    public final VoiceAssistant assistant;
    public final String fallbackMessage;
    public WeatherCallback(VoiceAssistant assistant, String fallbackMessage) {
        this.assistant = assistant;
        this.fallbackMessage = fallbackMessage;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        Log.e("VoiceAssistant", "Weather Error: " + throwable.getMessage());
        assistant.runOnUiThread(new ReplyRunnable(this, fallbackMessage, 0));
    }

    @Override
    public final void onSuccess(CurrentWeather currentWeather) {
        if (currentWeather != null) {
            // Only the first weather entry supplies the description.
            String description = currentWeather.getWeather().get(0).getDescription();
            // The cast truncates toward zero, so 23.8 becomes "23".
            String temperature = String.valueOf((int) currentWeather.getMain().getTempMax());

            String cityName = currentWeather.getName();
            String country = currentWeather.getSys().getCountry();

            // No conversion happens here; the label just follows the setting.
            String tempUnit = UiHelpers.isFahrenheit(assistant) ? assistant.getString(R.string.va_temp_unit_feaH) : assistant.getString(R.string.va_temp_unit_celsius);
            String out = (assistant.getString(R.string.va_weather_inCity_intro) + cityName + ", " + country + assistant.getString(R.string.va_weather_outCity_descriptionIntro) + description + assistant.getString(R.string.va_weather_outCity_yourOut) + temperature + " " + tempUnit + ".");
            assistant.runOnUiThread(new ReplyRunnable(this, out, 1));
        } else assistant.speak(assistant.getString(R.string.va_weather_error));
    }

    // </editor-fold>

}
