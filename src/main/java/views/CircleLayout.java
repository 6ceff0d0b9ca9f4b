/*
 * Places its children evenly on one circle centred in the layout, the first at the top and the
 * rest clockwise. Each child keeps the size its layout params ask for; the circle's radius leaves
 * room for the largest child inside the layout. Used for the circle style of the home slots and
 * for the speed-dial contacts.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircleLayout extends ViewGroup {

    public CircleLayout(Context context) {
        super(context);
        // Clipping is turned off so children placed near the edge, or pushed past the padding by
        // their margins, are not cut off.
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured against the full specs minus their margins, which needs
                // MarginLayoutParams; checkLayoutParams makes sure every child has them.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        // With no height limit, for example inside a scrolling parent, the layout is made square,
        // width by width.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int visible = 0;
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            visible++;
            // The largest slot is the bigger side of any visible child, margins included, and sets
            // how far in the circle must stay.
            largest = Math.max(largest, Math.max(slotWidth(child), slotHeight(child)));
        }
        // Returning here also keeps the angle step below from dividing by zero.
        if (visible == 0) return;
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: 600 by 800 inside the padding with a largest slot of 120 gives 300 - 60 = 240;
        // a slot bigger than the space clamps the radius to 0.
        float radius = Math.max(0f, Math.min(width, height) / 2f - largest / 2f);
        double step = 2 * Math.PI / visible;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Minus a quarter turn puts index 0 at the top; since screen y points down, growing
            // angles go clockwise, so four children land top, right, bottom, left.
            double angle = -Math.PI / 2 + step * index;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int centerX = (int) Math.round(cx + radius * Math.cos(angle));
            int centerY = (int) Math.round(cy + radius * Math.sin(angle));
            // Margins shift the child from its point on the circle by half their difference:
            // leftMargin 10 and rightMargin 0 move it 5 px right.
            int left = centerX - childWidth / 2 + (params.leftMargin - params.rightMargin) / 2;
            int top = centerY - childHeight / 2 + (params.topMargin - params.bottomMargin) / 2;
            child.layout(left, top, left + childWidth, top + childHeight);
            index++;
        }
    }

    private static int slotWidth(View child) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    }

    private static int slotHeight(View child) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content and have zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
