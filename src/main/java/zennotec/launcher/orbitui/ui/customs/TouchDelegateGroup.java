/*
 * Several touch delegates on one parent view (a view takes only one TouchDelegate): each touch is
 * offered to every delegate in turn, so the enlarged hit areas of the home shortcut icons
 * (TaskRunnable kind 26) all work at once.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public final class TouchDelegateGroup extends TouchDelegate {
    public final ArrayList<TouchDelegate> delegates = new ArrayList<>();

    public TouchDelegateGroup(View parent) {
        super(new Rect(), parent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (TouchDelegate delegate : delegates) {
            // A delegate moves the event to its view's centre, so each one gets its own copy.
            MotionEvent copy = MotionEvent.obtain(event);
            if (delegate.onTouchEvent(copy)) {
                handled = true;
            }
            copy.recycle();
        }
        return handled;
    }
}
