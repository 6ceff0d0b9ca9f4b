/*
 * Serves two hosts through one class. As a CityCallback it works on a ClockWeatherFragment; as a
 * dialog click listener it works on a PulseSettingsFragment. Each method casts host to its own
 * type, so the object must be built with the fragment that matches the callback it is used for.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.CityCallback;

import app.launcher.home.HomeFragment2;
import app.launcher.home.PulseSettingsFragment;

public final class LocationDialogCallback implements CityCallback, DialogInterface.OnClickListener {
    public final Fragment host;

    public LocationDialogCallback(Fragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onCityResolved(String str) {
        // A non-null name is stored through setCity. A null name means the lookup gave nothing.
        ClockWeatherFragment settingsFragment = (ClockWeatherFragment) this.host;
        if (str != null) {
            settingsFragment.setCity(str);
            return;
        }
        // The fallback needs a live activity for its strings and weather fetch, so nothing happens
        // once the fragment is detached.
        if (!settingsFragment.isAdded() || settingsFragment.hostActivity == null) {
            return;
        }
        UiHelpers.showToast(settingsFragment.hostActivity, settingsFragment.hostActivity.getString(2131820824));
        ClockWeatherFragment.cityText.setText(settingsFragment.hostActivity.getString(2131820824));
        FragmentActivity activity = settingsFragment.hostActivity;
        // Falls back to fetching weather for the city already saved in settings.
        settingsFragment.fetchWeather(activity, UiHelpers.getWeatherCity(activity));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.host;
        UiHelpers.setPulseColor(pulseSettingsFragment.activity, i);
        pulseSettingsFragment.applyRoundedBackground();
        HomeFragment2.setupPulse(pulseSettingsFragment.activity);
        dialogInterface.dismiss();
    }
}
