/*
 * Handles three broadcast roles for a home fragment, selected by kind. Kind 1 reapplies the tint,
 * kind 0 toggles the weather panel, and any other kind puts the clock-weather widget on top and a
 * bottom widget picked from preferences.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.settings.ClockWeatherFragment;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class HomeBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final HomeFragment2 home;


    public HomeBroadcastReceiver(HomeFragment2 home, int kind) {
    this.kind = kind;
    this.home = home;
    }
    @Override public final void onReceive(Context ctx, Intent i) {
        if (kind == 1) {
            if (ctx != null && home.isAdded()) HomeFragment2.applyTint(ctx);
            return;
        }
        if (kind != 0) {
            // The work is skipped when the fragment is not added to an activity, so no child
            // fragments are swapped into a detached fragment.
            if (ctx != null && home.isAdded()) {
                home.showTopWidget(new ClockWeatherFragment());
                // bottom widget chosen by preference
                SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);
                int type = prefs.getInt("bottom_widget_type", -1);
                // A missing preference reads as -1 and becomes 2, the shortcut bar; any other
                // stored value, say 3, selects quick settings.
                if (type == -1) type = 2; // default

                if (type == 2) {
                    home.showBottomWidget(new ShortcutBarFragment());
                } else {
                    home.showBottomWidget(new QuickSettingsFragment());
                }
            }
            return;
        }

        boolean visible = home.getChildFragmentManager().findFragmentById(2131296787) instanceof WeatherFragment;

        // With force_home the panel is only ever hidden, never shown; without it the panel flips,
        // so a shown panel closes and a hidden one opens.
        boolean forceHome = i.getBooleanExtra("force_home", false);
        if (forceHome) {
            if (visible) home.toggleWeather(false);
        } else {
            home.toggleWeather(!visible);
        }
    }
}
