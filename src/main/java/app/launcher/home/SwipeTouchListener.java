/*
 * Lets a widget page view keep taps and vertical touches while handing horizontal swipes to its
 * parent. On down it records the start point and stops the parent from intercepting. Once a move
 * is more horizontal than vertical and over 10 px, it lets the parent intercept again. Every other
 * event goes to a GestureDetector backed by LauncherGestureListener.
 */
package app.launcher.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherGestureListener;

public final class SwipeTouchListener implements View.OnTouchListener {
    public float downX, downY;
    public boolean scrolling;
    public final GestureDetector gestureDetector;
    public final WidgetPageFragment owner;

    public SwipeTouchListener(WidgetPageFragment owner) {
        this.owner = owner;
        gestureDetector = new GestureDetector(owner.activity, new LauncherGestureListener(this, 5));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                scrolling = false;
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // For example, dx 15 and dy 4 start a horizontal scroll; dx 8 does not, whatever
                // dy is.
                if (!scrolling && dx > dy && dx > 10) {
                    scrolling = true;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // scrolling stays true until the next down, so the rest of the swipe skips the
                // detector.
                if (scrolling) return false; // let the parent handle the horizontal swipe
                break;
        }
        return gestureDetector.onTouchEvent(event);
    }
}
