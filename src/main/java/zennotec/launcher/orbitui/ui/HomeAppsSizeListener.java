/*
 * Listens to the home icon size seek bar. It keeps the size at 14 or more and stores it on the
 * IconPackActivity. It then marks the change for applying on stop, refreshes the preview and saves
 * the size as text under HOME_APPS_SIZE.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;

public final class HomeAppsSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final IconPackActivity activity;

    public HomeAppsSizeListener(IconPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        IconPackActivity act = this.activity;
        // Values under 14 snap to 14. setProgress(14) fires this listener again with 14, which
        // then takes the else branch.
        if (progress < 14) {
            act.iconSize = 14;
            seekBar.setProgress(14);
        } else {
            act.iconSize = progress;
        }
        act.applyOnStop = true;
        act.loadPreviewIcons();
        SharedPreferences settings = MainActivity.getSharedPreferences(act.activity);
        settings.edit().putString("HOME_APPS_SIZE", act.iconSize + "").apply();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
