/*
 * Builds a drag shadow larger than the dragged view. onProvideShadowMetrics picks the enlarged
 * size and stores it, and onDrawShadow then scales the view's drawing to fill that size, with the
 * touch point at the shadow's centre.
 */
package app.launcher.home;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public final class WidgetDragShadow extends View.DragShadowBuilder {
    public Point shadowSize;

    public WidgetDragShadow(View view) {
        super(view);
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        canvas.scale(((float) this.shadowSize.x) / getView().getWidth(), ((float) this.shadowSize.y) / getView().getHeight());
        getView().draw(canvas);
    }

    @Override
    public final void onProvideShadowMetrics(Point point, Point point2) {
        // A 200x100 view yields a 300x200 shadow touched at 150,100, so onDrawShadow scales by 1.5
        // and 2.0.
        int width = getView().getWidth() + (getView().getWidth() / 2);
        int height = getView().getHeight() + (getView().getWidth() / 2);
        point.set(width, height);
        this.shadowSize = point;
        point2.set(width / 2, height / 2);
    }
}
