/*
 * Remembers where an app tile was pressed, so that its long-press popup opens at the finger.
 * It only records the raw screen point on ACTION_DOWN and never consumes the touch, so the view's
 * own click and long-click listeners still run. Kind 1: a tile of the category dialog; the point
 * goes to the CategoryAdapter's baseScale / cellScale (x / y), which CategoryLongClickListener
 * passes to the popup. Kind 2: a tile of the home folder grid; the point goes to the float[2]
 * shared with its ItemLongClickListener.
 */
package gestures;

import android.view.MotionEvent;
import android.view.View;

import app.categories.CategoryAdapter;

public final class TouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        switch (kind) {
            case 1: {
                CategoryAdapter adapter = (CategoryAdapter) target;
                adapter.baseScale = event.getRawX();
                adapter.cellScale = event.getRawY();
                break;
            }
            default: {
                float[] point = (float[]) target;
                point[0] = event.getRawX();
                point[1] = event.getRawY();
                break;
            }
        }
        return false;
    }
}
