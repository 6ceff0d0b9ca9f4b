/*
 * Stand-in for cdflynn's TurnLayoutManager (com.github.cdflynn:turn-layout-manager, not served
 * here). A vertical RecyclerView.LayoutManager: rows are stacked top to bottom and scroll
 * vertically; each row sits against the gravity edge (Gravity.START or END) plus peek pixels and is
 * pushed towards that edge along a circle of the given radius, so rows further from the middle of
 * the list turn away.
 */
package cdflynn.android.library.turn;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends RecyclerView.LayoutManager {

    private final int gravity;
    private final int radius;
    private final int peek;
    private int scrollOffset;
    /** Row heights from the last layout pass; measured again when the rows change. */
    private int[] heights;

    public TurnLayoutManager(int gravity, int radius, int peek) {
        this.gravity = gravity;
        this.radius = radius;
        this.peek = peek;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        heights = null;
        fill(recycler, state, 0);
    }

    /** Puts the row at the top (as far as the rows' total height allows) and lays out again. */
    @Override
    public void scrollToPosition(int position) {
        if (heights == null) {
            return;
        }
        scrollOffset = 0;
        for (int i = 0; i < Math.min(position, heights.length); i++) {
            scrollOffset += heights[i];
        }
        requestLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        return fill(recycler, state, dy);
    }

    /**
     * Measures every row (after a layout pass or a change in count), moves the scroll position by dy within the rows' total height and lays
     * out the rows that show; returns the distance actually scrolled.
     */
    private int fill(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (heights == null || heights.length != count) {
            heights = new int[count];
            for (int i = 0; i < count; i++) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                heights[i] = getDecoratedMeasuredHeight(view);
                removeAndRecycleView(view, recycler);
            }
        }
        int total = 0;
        for (int height : heights) {
            total += height;
        }
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int target = Math.max(0, Math.min(scrollOffset + dy, Math.max(0, total - visible)));
        int consumed = target - scrollOffset;
        scrollOffset = target;

        int top = getPaddingTop() - scrollOffset;
        int middle = getHeight() / 2;
        boolean end = (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        for (int i = 0; i < count && top < getHeight() - getPaddingBottom(); i++) {
            int height = heights[i];
            if (top + height <= getPaddingTop()) {
                top += height;
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int distance = Math.abs(top + height / 2 - middle);
            int turn = distance >= radius ? radius : (int) (radius - Math.sqrt((double) radius * radius - (double) distance * distance));
            int left;
            if (end) {
                left = getWidth() - getPaddingRight() - width - peek + turn;
            } else {
                left = getPaddingLeft() + peek - turn;
            }
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            top += height;
        }
        return consumed;
    }
}
