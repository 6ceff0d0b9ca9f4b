package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.s_2;
import androidx.fragment.app.w_2;

import zennotec.launcher.orbitui.ui.LauncherUtils;
import zennotec.launcher.orbitui.ui.customs.CityCallback;

import app.launcher.home.HomeFragment2;
import app.launcher.home.PulseSettingsFragment;

public final class LocationDialogCallback implements CityCallback, t2.a_2 {
    public final s_2 host;

    public LocationDialogCallback(s_2 fragment) {
        this.host = fragment;
    }

    @Override
    public void onCityResolved(String str) {
        ClockWeatherFragment settingsFragment = (ClockWeatherFragment) this.host;
        if (str != null) {
            settingsFragment.setCity(str);
            return;
        }
        if (!settingsFragment.o() || settingsFragment.hostActivity == null) {
            return;
        }
        LauncherUtils.showToast(settingsFragment.hostActivity, settingsFragment.hostActivity.getString(2131820824));
        ClockWeatherFragment.cityText.setText(settingsFragment.hostActivity.getString(2131820824));
        w_2 activity = settingsFragment.hostActivity;
        settingsFragment.fetchWeather(activity, LauncherUtils.getWeatherCity(activity));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.host;
        LauncherUtils.setPulseColor(pulseSettingsFragment.activity, i);
        pulseSettingsFragment.applyRoundedBackground();
        HomeFragment2.setupPulse(pulseSettingsFragment.activity);
        dialogInterface.dismiss();
    }
}
