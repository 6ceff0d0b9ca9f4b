/*
 * Receiver of a weather request's outcome: CityStore.loadWeather has the answer parsed and stored
 * (DispatchTask.parseWeatherResponse), then calls onWeatherLoaded, or onWeatherFailed when the
 * request or the parse failed.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface AppItemViewHolder {
    void onWeatherLoaded();

    void onWeatherFailed();
}
