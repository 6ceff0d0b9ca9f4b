/*
 * Sets the ringer on long press through QuickSettingsFragment.applyRingerMode: mode 0 is silent, 1
 * is vibrate, and any other mode is normal.
 */
package app.launcher.home;

import android.view.View;

public final class RingerLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final QuickSettingsFragment fragment;

    public RingerLongClickListener(QuickSettingsFragment fragment, int mode){
        this.mode = mode;
        this.fragment = fragment;
    }
    @Override
    public boolean onLongClick(View view) {
        switch (mode){
            case 0:
                fragment.applyRingerMode("Silent");
                break;
            case 1:
                fragment.applyRingerMode("Vibrate");
                break;
            default:
                fragment.applyRingerMode("Normal");
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
