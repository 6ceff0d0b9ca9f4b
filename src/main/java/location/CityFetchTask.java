/*
 * First-run city of the clock widget (ClockWeatherFragment): a found city becomes the weather city
 * (setCity stores it and marks the lookup done); without one the next view creation tries again.
 */
package location;

import app.settings.ClockWeatherFragment;
import zennotec.launcher.orbitui.ui.customs.CityCallback;

public final class CityFetchTask implements CityCallback {
    public final ClockWeatherFragment fragment;

    public CityFetchTask(ClockWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCityResolved(String city) {
        if (city != null) {
            fragment.setCity(city);
        }
    }
}
