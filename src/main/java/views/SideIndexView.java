/*
 * Vertical letter strip beside an app list: "#" then A to Z, spread over the view's height. A touch
 * or drag reports the letter under the finger to the listener, which scrolls the list there ("#"
 * means the top). The touched letter is drawn larger while the finger is down.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SideIndexView extends View {

    /** Receives the letter the user touches on the strip. */
    public interface OnAlphabetListener {
        void scrollToLetter(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAlphabetListener listener;
    private int touchedIndex = -1;

    public SideIndexView(Context context) {
        this(context, null);
    }

    public SideIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAlphabetListener(OnAlphabetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        float textSize = Math.min(cell * 0.8f, getWidth() * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            boolean touched = i == touchedIndex;
            paint.setTextSize(touched ? textSize * 1.4f : textSize);
            paint.setFakeBoldText(touched);
            paint.setColor(touched ? Color.WHITE : 0xB3FFFFFF);
            float baseline = cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.scrollToLetter(LETTERS[index]);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
