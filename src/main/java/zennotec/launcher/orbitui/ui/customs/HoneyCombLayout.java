/*
 * Places children in a honeycomb of horizontally centred rows with the sizes in ROW_SIZES, which
 * gives 19 slots. onMeasure works out one square cell size from the width so that the widest row
 * fits, measures at most the first 19 children, and adds up the row heights and gaps. onLayout
 * centres each row within the widest row's span and fills it left to right. GONE children use no
 * slot, and children left over collapse to zero size.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public final class HoneyCombLayout extends ViewGroup {
    // Pattern: 3, 4, 5, 4, 3
    public static final int[] ROW_SIZES = {3, 4, 5, 4, 3};

    /**
     * The constructor starts this at 64dp, but every onMeasure pass recomputes it from the
     * available width.
     */
    public int cellSize;
    public final int gap;
    public final int rowGap;

    public HoneyCombLayout(FragmentActivity activity) {
        super(activity, null, 0);

        float density = getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        cellSize = (int) (64 * density);
        // The gap is in density pixels. For example, 12dp at density 3 gives 36 px.
        gap = (int) (12 * density);

        // The row gap is the screen height in pixels divided by 500 and does not depend on
        // density. For example, a screen 2400 px tall gives 4 px.
        rowGap = screenHeight / 500;

        setClipToPadding(false);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // maxCols is the widest row, 5 here, and it sets the cell size.
        int maxCols = ROW_SIZES[0];
        for (int size : ROW_SIZES) if (size > maxCols) maxCols = size;

        // Calculate cell size based on available width
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // For example, with 1080 px of width, no padding and a 36 px gap: (1080 - 36*4) / 5 = 187
        // px per cell.
        cellSize = (availableWidth - (gap * (maxCols - 1))) / maxCols;

        // Measure all children
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        int totalSlots = 0;
        for (int size : ROW_SIZES) totalSlots += size;
        // Children beyond the 19 slots are never measured. onLayout collapses them.
        int totalToMeasure = Math.min(getChildCount(), totalSlots);

        for (int i = 0; i < totalToMeasure; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild combines the exact cell spec with the child's LayoutParams. A
            // MATCH_PARENT child comes out exactly cellSize and WRAP_CONTENT is capped at
            // cellSize, while layout always gives a cellSize square. Margins are not read.
            measureChild(child, cellSpec, cellSpec);
        }

        // Calculate total height
        // Height is: (top + bottom padding) + (total rows * cellSize) + (vertical gaps)
        int totalHeight = getPaddingTop() + (ROW_SIZES.length * cellSize) + ((ROW_SIZES.length - 1) * rowGap) + getPaddingBottom();
        // The height depends only on the rows, not on the number of children. With cell 187 and
        // row gap 4, it is 5*187 + 4*4 = 951 plus padding, and resolveSize then applies the
        // parent's limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxCols = ROW_SIZES[0];
        for (int size : ROW_SIZES) if (size > maxCols) maxCols = size;
        // This is the span of the widest row. With cell 187 and gap 36 it is 1079 px, and a 3-cell
        // row (633 px) starts (1079 - 633) / 2 = 223 px further in.
        int totalHoneycombWidth = (maxCols * cellSize) + ((maxCols - 1) * gap);

        // Horizontal Centering
        int startX = getPaddingLeft() + (((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - totalHoneycombWidth) / 2));

        // Vertical Start (Top)
        int startY = getPaddingTop();

        int index = 0;
        int totalSlots = 0;
        for (int size : ROW_SIZES) totalSlots += size;
        int totalToLayout = Math.min(getChildCount(), totalSlots);

        // Lay out the honeycomb rows
        for (int rowSize : ROW_SIZES) {
            // Offset each row to create the staggered honeycomb effect
            int currentRowLeft = startX + (((totalHoneycombWidth - ((cellSize * rowSize) + (gap * (rowSize - 1)))) / 2));

            // A row ends after rowSize visible children or when the children run out. A GONE child
            // moves index forward without filling a cell.
            for (int i = 0; i < rowSize && index < totalToLayout; ) {
                View child = getChildAt(index);
                if (child.getVisibility() == GONE) {
                    index++;
                    continue;
                }

                child.layout(currentRowLeft, startY, currentRowLeft + cellSize, startY + cellSize);

                currentRowLeft += cellSize + gap;
                index++;
                i++;
            }
            // Move down by 1 cell height + the vertical row gap
            startY += cellSize + rowGap;
        }

        // Hide/Collapse remaining children
        for (int i = index; i < getChildCount(); i++) {
            // Leftover children get an empty rectangle at the origin, so they take up no space.
            getChildAt(i).layout(0, 0, 0, 0);
        }
    }

    @Override
    public final boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams are accepted, and the other generators convert to that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        // The default size uses the current cellSize, which is the last measured value once a
        // measure pass has run.
        return new MarginLayoutParams(cellSize, cellSize);
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding or removing a child changes which views fill which slots, so a new layout pass is
        // requested.
        requestLayout();
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        requestLayout();
    }

    public void setCellSizeDp(int dp) {
        // Converts dp to pixels, so 48dp at density 3 gives 144 px, then requests layout.
        cellSize = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }
}
