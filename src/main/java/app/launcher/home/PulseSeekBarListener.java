/*
 * Saves one pulse setting from a seek bar and then re-applies the pulse. The index given at
 * construction picks the preference key: 0 writes pulse_size, 1 writes pulse_duration, and any
 * other value writes pulse_count. Each write is followed by HomeFragment2.setupPulse, so the home
 * pulse reflects the change straight away.
 */
package app.launcher.home;

import android.widget.SeekBar;

import zennotec.launcher.orbitui.ui.MainActivity;

// Pulse Seek Bar Listeners (Combined)
public final class PulseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    private final int index;
    private final PulseSettingsFragment settings;
    
    public PulseSeekBarListener(PulseSettingsFragment settings, int index) {
        this.index = index;
        this.settings = settings;
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int seekIndex = index;
        PulseSettingsFragment settings = this.settings;
        if (seekIndex == 0) {
            // Only user drags are saved. The setProgress calls in
            // PulseSettingsFragment.onCreateView report fromUser as false, so filling in the bars'
            // starting values writes nothing back.
            if (fromUser) {
                MainActivity.getSharedPreferences(settings.activity).edit().putInt("pulse_size", progress).apply();
                HomeFragment2.setupPulse(settings.activity);
            }
        } else if (seekIndex == 1) {
            if (fromUser) {
                MainActivity.getSharedPreferences(settings.activity).edit().putInt("pulse_duration", progress).apply();
                HomeFragment2.setupPulse(settings.activity);
            }
        } else {
            if (fromUser) {
                MainActivity.getSharedPreferences(settings.activity).edit().putInt("pulse_count", progress).apply();
                HomeFragment2.setupPulse(settings.activity);
            }
        }
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }
    
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }
}
