/*
 * Stand-in for the in.myinnos "alphabetsindexfastscrollrecycler" library's
 * IndexFastScrollRecyclerView, which is not served here. A RecyclerView that draws a letter bar
 * along its end edge from the adapter's SectionIndexer (getSections / getPositionForSection) and,
 * on a touch or drag on that bar, scrolls to the first row of the touched section. Only the
 * setters the launcher calls are provided.
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private boolean strokeVisible = true;
    private boolean dragging;
    private Object[] sections = new Object[0];

    public IndexFastScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barPaint.setColor(Color.BLACK);
        barPaint.setAlpha(153);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setIndexTextSize(12);
    }

    /** Letter size in sp. */
    public void setIndexTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    /** Bar background, as a colour string ("#AARRGGBB" or "#RRGGBB"). */
    public void setIndexBarColor(String color) {
        barPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private SectionIndexer indexer() {
        Adapter adapter = getAdapter();
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        SectionIndexer indexer = indexer();
        sections = indexer != null ? indexer.getSections() : new Object[0];
        if (sections == null || sections.length == 0) {
            return;
        }
        float width = dp(20);
        float margin = dp(5);
        barRect.set(getWidth() - width - margin, margin, getWidth() - margin, getHeight() - margin);
        float radius = dp(5);
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        if (strokeVisible) {
            canvas.drawRoundRect(barRect, radius, radius, strokePaint);
        }
        float step = barRect.height() / sections.length;
        float offset = (step - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(), barRect.top + step * i + offset, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onBar(event)) {
                    dragging = true;
                    // A touch or drag on the bar only scrolls the list in this stub. The library
                    // also shows a large preview of the touched letter over the list, and nothing
                    // here draws one.
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean onBar(MotionEvent event) {
        return sections != null && sections.length > 0 && barRect.contains(event.getX(), event.getY());
    }

    private void scrollToSection(float y) {
        SectionIndexer indexer = indexer();
        if (indexer == null || sections == null || sections.length == 0) {
            return;
        }
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = indexer.getPositionForSection(section);
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
