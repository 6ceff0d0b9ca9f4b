/*
 * Routes clicks on the clock and weather settings screen by an action code. Code 0 detects the
 * city, asking for coarse location permission first if needed. Code 1 builds the weather options
 * dialog and wires its controls back to this class and other listeners. Codes 2 and 3 open the
 * calendar popup, and 4 launches a clock app. Codes 5, 6 and any other value open system settings
 * screens, with the general settings screen as fallback.
 */
package app.settings;

import dialogs.ThemedDialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.SettingsRadioListener;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppLockClickListener;

import launch.AppLauncher;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values other than 0 to 6 open storage settings.
     */
    public final int action;
    public final ClockWeatherFragment fragment;

    public SettingsClickListener(ClockWeatherFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        ClockWeatherFragment settingsFragment = this.fragment;
        switch (this.action) {
            case 0:
                // 0 is PERMISSION_GRANTED. Without the permission, a request is made, and its
                // result comes back to the fragment under request code 1001 instead of running
                // detectCity here.
                if (ContextCompat.checkSelfPermission(settingsFragment.hostActivity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    settingsFragment.detectCity();
                    return;
                } else {
                    settingsFragment.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                    return;
                }
            case 1:
                Typeface appTypeface = UiHelpers.getAppTypeface(settingsFragment.hostActivity);
                ThemedDialog actionDialog = new ThemedDialog(settingsFragment.hostActivity);
                actionDialog.setContentView(2131493106);
                // Builds the weather options dialog: city input, unit choice, last update time and
                // reload controls.
                actionDialog.show();
                ((ConstraintLayout) actionDialog.findViewById(2131297194)).setBackground(UiHelpers.createCardBackground(settingsFragment.hostActivity, 10, false));

                TextView textView = (TextView) actionDialog.findViewById(2131297391);
                // cityInput, statusLabel and layoutContainer are kept on the fragment, so other
                // code can reach them after this dialog is built; each opening replaces them.
                settingsFragment.cityInput = (EditText) actionDialog.findViewById(2131296669);
                settingsFragment.cityInput.setBackground(UiHelpers.createPanelBackground(settingsFragment.hostActivity));

                ImageView locationButton = (ImageView) actionDialog.findViewById(2131296816);
                TextView textView2 = (TextView) actionDialog.findViewById(2131297392);

                RadioGroup radioGroup = (RadioGroup) actionDialog.findViewById(2131297116);
                RadioButton radioButton = (RadioButton) actionDialog.findViewById(2131297146);
                RadioButton radioButton2 = (RadioButton) actionDialog.findViewById(2131297147);

                TextView textView3 = (TextView) actionDialog.findViewById(2131297393);

                settingsFragment.statusLabel = (TextView) actionDialog.findViewById(2131297397);

                ImageView reloadButton = (ImageView) actionDialog.findViewById(2131297162);
                // Shows a label followed by the saved last weather update time, or "--" if none
                // has been saved.
                settingsFragment.statusLabel.setText(settingsFragment.getString(2131821544)
                        + MainActivity.getSharedPreferences(settingsFragment.hostActivity).getString("last_update_weather_time", "--"));

                settingsFragment.layoutContainer = (RelativeLayout) actionDialog.findViewById(2131297084);

                ProgressBar progressBar = (ProgressBar) actionDialog.findViewById(2131297082);
                TextView loadText = (TextView) actionDialog.findViewById(2131297085);

                reloadButton.setOnClickListener(new AppLockClickListener(settingsFragment, 4, reloadButton));

                // The container starts hidden.
                settingsFragment.layoutContainer.setVisibility(View.GONE);
                textView.setTypeface(appTypeface);
                settingsFragment.cityInput.setTypeface(appTypeface);
                textView2.setTypeface(appTypeface);
                radioButton.setTypeface(appTypeface);
                radioButton2.setTypeface(appTypeface);
                loadText.setTypeface(appTypeface);
                settingsFragment.statusLabel.setTypeface(appTypeface);
                textView3.setTypeface(appTypeface);

                textView3.setBackground(UiHelpers.createPanelBackground(settingsFragment.hostActivity));

                // radioButton2 stands for Celsius and radioButton for the other unit.
                if (UiHelpers.isCelsius(settingsFragment.hostActivity)) {
                    radioButton2.setChecked(true);
                } else {
                    radioButton.setChecked(true);
                }

                // The listener is attached after the initial check, so setting the saved unit does
                // not fire it.
                radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(3, settingsFragment));

                // The location button reuses action 0: detect the city, or ask for permission
                // first.
                locationButton.setOnClickListener(new SettingsClickListener(settingsFragment, 0));

                // This click listener receives the dialog itself.
                textView3.setOnClickListener(new AppLockClickListener(settingsFragment, 5, actionDialog));

                return;
            case 2:
                int i = settingsFragment.screenWidth;
                settingsFragment.showCalendarPopup(view);
                return;
            case 3:
                int i2 = settingsFragment.screenWidth;
                settingsFragment.showCalendarPopup(view);
                return;
            case 4:
                // open the first installed clock app
                if (AllAppsFragment.appList != null) {
                    // Apps are checked in list order, and the first match is launched. A match is
                    // an app whose label equals "clock" in any case, or whose package name
                    // contains "clock" in lower case. An earlier package match wins over a later
                    // label match. If the list is null or nothing matches, nothing happens.
                    for (int i3 = 0; i3 < AllAppsFragment.appList.size(); i3++) {
                        AppInfo appInfo = (AppInfo) AllAppsFragment.appList.get(i3);
                        String str = appInfo.label;
                        String str2 = appInfo.packageName;
                        if (str.equalsIgnoreCase("clock")) {
                            String str3 = appInfo.activityName;
                            AppLauncher.start(settingsFragment.hostActivity, str2, str3, null, null);
                            return;
                        } else if (str2.contains("clock")) {
                            String str4 = appInfo.activityName;
                            AppLauncher.start(settingsFragment.hostActivity, str2, str4, null, null);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 5:
                // Opens the general system settings screen.
                settingsFragment.startActivity(new Intent("android.settings.SETTINGS"));
                return;
            case 6:
                // On a device with no battery saver screen, startActivity throws, and the general
                // settings screen opens instead.
                try {
                    settingsFragment.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
                    return;
                } catch (Exception e) {
                    settingsFragment.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
            default:
                // Same fallback as above when no storage settings screen exists.
                try {
                    settingsFragment.startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                    return;
                } catch (Exception e2) {
                    settingsFragment.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
        }
    }
}
