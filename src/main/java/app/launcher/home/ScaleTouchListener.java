/*
 * Gives a view press feedback by shrinking it to 90% on touch down and restoring it on release or
 * cancel, each over 100 ms; a release counts as a click only when the finger stayed near its down
 * point.
 */
package app.launcher.home;

import android.view.MotionEvent;
import android.view.View;

public final class ScaleTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The codes are MotionEvent's: 0 is down, 1 up and 3 cancel, while moves and other actions
        // return false.
        switch (motionEvent.getAction()) {
            case 0: {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
            }
            return true;

            case 1: {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                float moveX = motionEvent.getRawX();
                float moveY = motionEvent.getRawY();
                // Both raw offsets must stay under 15 px, so a 14 px drift still clicks and a 15
                // px one does not.
                if ((Math.abs(moveX - downX) < (float) 15) && (Math.abs(moveY - downY) < (float) 15)) {
                    view.performClick();
                }
            }
            return true;

            case 3: {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
            }
            return true;

            default:
                return false;
        }
    }
}
