/*
 * Switch of a DIY menu page. Kind 3 is the arc-reactor switch of the home apps page
 * (HomeSettingsFragment): it stores "arc_reactor_enabled" and redraws the home, as the same switch
 * of the settings hub does (SettingsToggleListener 0).
 */
package toggles;

import android.widget.CompoundButton;

import app.launcher.home.HomeSettingsFragment;
import cache.LauncherCacheManager;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeSettingsFragment fragment;
    public final int kind;

    public SwitchChangeListener(HomeSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 3:
                MainActivity.getSharedPreferences(fragment.host).edit().putBoolean("arc_reactor_enabled", isChecked).apply();
                LauncherCacheManager.refreshCache(fragment.host);
                return;
            default:
                throw new IllegalArgumentException("Unknown SwitchChangeListener kind " + kind);
        }
    }
}
