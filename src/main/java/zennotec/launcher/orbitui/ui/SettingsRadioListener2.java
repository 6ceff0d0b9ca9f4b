/*
 * Radio-group listener for two separate settings: the icon corner style on IconPackActivity, and
 * the 12- or 24-hour clock setting reached through a DispatchRunnable's SettingsLinkListener.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;
import app.settings.ClockWeatherFragment;

/**
 * The mode picks the target type. Mode 0 expects an IconPackActivity, and any other mode expects a
 * DispatchRunnable whose target is a SettingsLinkListener. A wrong type throws ClassCastException.
 */
public final class SettingsRadioListener2 implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public SettingsRadioListener2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Object t = this.target;
        switch (this.mode) {
            case 0: {
                IconPackActivity iconPackActivity = (IconPackActivity) t;
                // R.id.normal maps to cornerStyle 0 and R.id.square to 1; any other checked id,
                // including -1 when the group is cleared, leaves the style unchanged.
                switch (checkedId) {
                    case R.id.normal:
                        iconPackActivity.cornerStyle = 0;
                        return;
                    case R.id.square:
                        iconPackActivity.cornerStyle = 1;
                        return;
                    default:
                        return;
                }
            }
            default: {
                // The SettingsPage comes from the link listener wrapped in the DispatchRunnable;
                // both casts must hold or the callback throws.
                SettingsLinkListener settingsHolder = (SettingsLinkListener) ((DispatchRunnable) t).target;
                switch (checkedId) {
                    // time_12_24 is true for 12-hour and false for 24-hour. It is written before
                    // ClockWeatherFragment.updateClock, so apply()'s in-memory update is already
                    // visible if that call reads it.
                    case R.id.time_12h:
                        SettingsPage settingsPage = settingsHolder.page;
                        boolean isIconSyncEnabled = UiHelpers.isIconSyncEnabled;
                        MainActivity.getSharedPreferences(settingsPage)
                                .edit()
                                .putBoolean("time_12_24", true)
                                .apply();
                        ClockWeatherFragment.updateClock(settingsPage);
                        return;
                    case R.id.time_24h:
                        SettingsPage settingsPage1 = settingsHolder.page;
                        boolean isIconSyncEnabled1 = UiHelpers.isIconSyncEnabled;
                        MainActivity.getSharedPreferences(settingsPage1)
                                .edit()
                                .putBoolean("time_12_24", false)
                                .apply();
                        ClockWeatherFragment.updateClock(settingsPage1);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
