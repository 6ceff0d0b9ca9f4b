/*
 * Feeds every touch to the activity's shared gestureDetector. Mode 0 returns the detector's own
 * result, so unhandled events pass on to the view; any other mode reports every event as consumed.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.MotionEvent;
import android.view.View;

public final class QuickSettingsTouchListener implements View.OnTouchListener {
    public final int mode;
    public final QuickSettingsActivity activity;

    public QuickSettingsTouchListener(QuickSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                return activity.gestureDetector.onTouchEvent(event);
            default:
                activity.gestureDetector.onTouchEvent(event);
                return true;
        }
    }
}
