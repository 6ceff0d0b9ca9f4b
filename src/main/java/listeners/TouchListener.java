/*
 * Touch listener that hands a view's touches to a GestureDetector (kind 3, the home weather
 * clock), so taps and long presses reach its gesture listener.
 */
package listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final int kind;

    public TouchListener(GestureDetector gestureDetector, int kind) {
        this.gestureDetector = gestureDetector;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
