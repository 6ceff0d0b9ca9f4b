/*
 * Receiver for ACTION_BATTERY_CHANGED that MainActivity registers 2 s after start (MainActivityTask
 * kind 3). The broadcast is sticky, so the current level arrives at once on registration; each
 * update refreshes the battery arc and text of the clock widget (ClockWeatherFragment) when it is
 * showing, in the same form the widget writes them itself.
 */
package status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import zennotec.launcher.orbitui.R;

import app.settings.ClockWeatherFragment;

public final class BatteryReceiver extends BroadcastReceiver {

    public BatteryReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) return;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) return;
        int percent = level * 100 / scale;

        if (ClockWeatherFragment.batteryArc != null) {
            ClockWeatherFragment.batteryArc.setProgress(percent);
        }
        if (ClockWeatherFragment.batteryText != null) {
            ClockWeatherFragment.batteryText.setText(context.getString(
                    R.string.BatteryText, context.getString(R.string.battery), percent));
        }
    }
}
