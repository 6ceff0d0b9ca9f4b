/*
 * Colour wheel of the launcher's own colour picker: rings of colour dots, hue around the wheel and
 * saturation from the centre (white) outwards, at full brightness. density is the number of rings;
 * the renderer picks the dot style (1, the only one used, draws equal circles; other values draw
 * dots that grow outwards). A touch selects the nearest dot and tells the listeners.
 */
package pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a hexagonal grid of colour dots and turns touches into a selected colour. Dot positions
 * and colours are built lazily by buildDots from the view size, density and wheelType, then cached
 * in two parallel lists. Every setter that changes the geometry, and each size change, clears that
 * cache so the next draw or touch rebuilds it. setInitialColor only sets the colour, so no ring is
 * drawn until a touch picks a dot.
 */
public final class PickerView extends View {
    /**
     * Listeners are called in the order they were added, and only when a touch moves the selection
     * to a different dot.
     */
    public final List<OnColorChangedListener> listeners = new ArrayList<>();

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * dots and dotColors are parallel: the entry at index i of one describes the same dot as index
     * i of the other.
     */
    private final ArrayList<float[]> dots = new ArrayList<>();
    private final ArrayList<Integer> dotColors = new ArrayList<>();
    private int density = 10;
    private int wheelType = 1;
    private int selectedColor = Color.WHITE;
    /**
     * A value of -1 means no ring is drawn. After setInitialColor, selectedColor need not match
     * any dot's colour.
     */
    private int selectedDot = -1;

    public PickerView(Context context) {
        super(context);
        ring.setStyle(Paint.Style.STROKE);
        // The ring width is 3 dp in pixels, so a display density of 2.0 gives 6 px.
        ring.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        ring.setColor(Color.WHITE);
    }

    /** The wheel style, as an Integer (see LauncherCacheManager.createRenderer). */
    public void setRenderer(Object renderer) {
        // Any renderer that is not an Integer falls back to style 1.
        wheelType = renderer instanceof Integer ? (Integer) renderer : 1;
        dots.clear();
        invalidate();
    }

    public void setDensity(int density) {
        // The floor of 2 matters because buildDots divides by density - 1. With density 1 that
        // would be 0/0, giving a NaN saturation.
        this.density = Math.max(2, density);
        dots.clear();
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        selectedDot = -1;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The view is always square, since the height spec is ignored and the width is reused.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Clearing the cache makes the next draw or touch rebuild the dots for the new size.
        dots.clear();
    }

    /** Each dot is {x, y, radius}; its colour is at the same index of dotColors. */
    private void buildDots() {
        dots.clear();
        dotColors.clear();
        float half = Math.min(getWidth(), getHeight()) / 2f;
        // For a 500 px wide view with density 10, half is 250 and step is about 23.8. The outer
        // ring then sits at about 214, and with a dot radius of about 10 it stays inside the 250
        // edge.
        float step = half / (density + 0.5f);
        for (int r = 0; r < density; r++) {
            float saturation = (float) r / (density - 1);
            // Ring r holds 6r dots and the centre holds one, so density 10 gives 1 + 6·45 = 271
            // dots.
            int count = r == 0 ? 1 : 6 * r;
            float distance = r * step;
            // Style 1 gives every dot a radius of 0.42·step. Other styles grow the radius from
            // 0.2·step at the centre to 0.5·step at the rim.
            float radius = wheelType == 1 ? step * 0.42f : step * (0.2f + 0.3f * saturation);
            for (int i = 0; i < count; i++) {
                float hue = 360f * i / count;
                double angle = Math.toRadians(hue);
                float x = half + (float) (distance * Math.cos(angle));
                float y = half + (float) (distance * Math.sin(angle));
                int color = Color.HSVToColor(new float[]{hue, saturation, 1f});
                dots.add(new float[]{x, y, radius});
                dotColors.add(color);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The build waits until drawing because getWidth is 0 before layout.
        if (dots.isEmpty()) {
            buildDots();
        }
        for (int i = 0; i < dots.size(); i++) {
            float[] dot = dots.get(i);
            fill.setColor(dotColors.get(i));
            canvas.drawCircle(dot[0], dot[1], dot[2], fill);
            if (i == selectedDot) {
                canvas.drawCircle(dot[0], dot[1], dot[2] + ring.getStrokeWidth(), ring);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions, such as ACTION_CANCEL, are left to the default handling.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // A touch can arrive before the first draw, so the dots may still need building.
        if (dots.isEmpty()) {
            buildDots();
        }
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < dots.size(); i++) {
            float dx = dots.get(i)[0] - event.getX();
            float dy = dots.get(i)[1] - event.getY();
            // Comparing squared distances is enough to find the closest dot, so no square root is
            // taken. A touch outside the wheel still picks its nearest dot.
            float d = dx * dx + dy * dy;
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        if (nearest >= 0 && nearest != selectedDot) {
            selectedDot = nearest;
            selectedColor = dotColors.get(nearest);
            for (OnColorChangedListener listener : listeners) {
                listener.onColorChanged(selectedColor);
            }
            invalidate();
        }
        // performClick on release keeps click handling and accessibility working.
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true keeps ACTION_MOVE and ACTION_UP coming after ACTION_DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
