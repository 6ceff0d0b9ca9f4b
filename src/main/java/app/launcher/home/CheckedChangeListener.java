/*
 * Stores the temperature unit chosen in a RadioGroup: one checked id turns Celsius off, another
 * turns it on, and any other id leaves the setting unchanged.
 */
package app.launcher.home;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.ui.UiHelpers;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final WeatherFragment fragment;
    public CheckedChangeListener(WeatherFragment frag) {
        this.fragment = frag;
    }
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        final var ref = fragment;
        if (checkedId == 2131297146) {
            UiHelpers.setCelsius(ref.getHostContext(), false);
        } else if (checkedId == 2131297147) {
            UiHelpers.setCelsius(ref.getHostContext(), true);
        }
        // saveLocality runs on every check change, even for an unmatched id, using the city
        // already stored for the host context.
        final var ref3 = UiHelpers.getWeatherCity(ref.getHostContext());
        ref.saveLocality(ref3);
    }
}
