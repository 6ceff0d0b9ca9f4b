/*
 * Download progress of the wallpaper screens: a lightning bolt outlined in the wave colour and
 * filled from the bottom up to the progress (0 to 100) with a moving wave, with the percentage
 * in its middle. The wave moves only while the view is shown.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the fill and the outline in one pass of onDraw. onSizeChanged builds the bolt outline once
 * per size. Each onDraw rebuilds the wave from progress and phase and clips the wave to the bolt.
 * While the view is shown and below 100, each frame advances phase and schedules the next frame.
 */
public final class BoltWaveProgressView extends View {
    /** Bolt outline in a unit square, as (x, y) pairs. */
    private static final float[] BOLT = {0.58f, 0f, 0.14f, 0.56f, 0.46f, 0.56f, 0.38f, 1f, 0.86f, 0.40f, 0.54f, 0.40f};

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path boltPath = new Path();
    private final Path wavePath = new Path();
    private int progress;
    /**
     * Horizontal shift of the wave in radians; it grows by 0.2 each animated frame.
     */
    private float phase;

    public BoltWaveProgressView(Context context) {
        this(context, null);
    }

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scale from dp to pixels, so the stroke is 2 dp and the text 14 dp.
        float density = getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        // setWaveColor colours the outline and the fill alike, so the two always match.
        setWaveColor(Color.parseColor("#4285F4"));
    }

    public void setWaveColor(int color) {
        outlinePaint.setColor(color);
        wavePaint.setColor(color);
        invalidate();
    }

    /** Progress in percent; values outside 0 to 100 are clamped. */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0, so the fill level in onDraw stays inside
        // the bolt's square.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by the stroke width keeps the outline stroke inside the view. For example,
        // w=200, h=100 and stroke 4 give side 92, left 54 and top 4.
        float pad = outlinePaint.getStrokeWidth();
        float side = Math.min(w, h) - 2 * pad;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        boltPath.reset();
        // BOLT holds six (x, y) pairs; the first pair starts the path and the others add edges.
        for (int i = 0; i < BOLT.length; i += 2) {
            float x = left + BOLT[i] * side;
            float y = top + BOLT[i + 1] * side;
            if (i == 0) {
                boltPath.moveTo(x, y);
            } else {
                boltPath.lineTo(x, y);
            }
        }
        boltPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float pad = outlinePaint.getStrokeWidth();
        float side = Math.min(w, h) - 2 * pad;
        float top = (h - side) / 2f;
        // Y of the fill surface: the bottom of the square at 0 and its top at 100. For example,
        // top 4, side 92 and progress 25 give 4+92-23=73.
        float level = top + side - side * progress / 100f;
        // A flat surface when empty or full; otherwise the wave swings h/30 (3 px when h=90).
        float amplitude = progress > 0 && progress < 100 ? h / 30f : 0f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        // One full sine period spans the width, sampled every 4 px.
        for (int x = 0; x <= w; x += 4) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        // The clip is saved and restored so it only limits the fill; the outline and text draw
        // unclipped.
        canvas.save();
        canvas.clipPath(boltPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawPath(boltPath, outlinePaint);
        // Centres the text vertically: ascent is negative, so this moves the baseline below the
        // middle by half the glyph height.
        float baseline = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", w / 2f, baseline, textPaint);
        // Redraws about every 40 ms. The loop stops when the view is hidden or full, and the next
        // invalidate starts it again.
        if (isShown() && progress < 100) {
            phase += 0.2f;
            postInvalidateDelayed(40);
        }
    }
}
