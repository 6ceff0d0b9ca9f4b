/*
 * Sends every touch on a home view to a GestureDetector whose listener is LauncherGestureListener,
 * built with this object and code 3. onTouch always returns true, so the view keeps getting the
 * rest of each gesture after ACTION_DOWN.
 */
package app.launcher.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherGestureListener;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final HomeFragment owner;

    public GestureTouchListener(HomeFragment owner) {
        this.owner = owner;
        gestureDetector = new GestureDetector(owner.activityContext, new LauncherGestureListener(this, 3));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forward touch to detector
        gestureDetector.onTouchEvent(event);

        // Continue handling events for subsequent gestures
        return true;
    }
}
