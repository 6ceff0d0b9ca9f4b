/*
 * Pulse rings behind the home screen: count rings of the given colour grow from the start offset
 * out to the edge of the view, fading as they go, each ring a share of the duration behind the
 * one before, and repeat until stop(). One endless animator drives every ring;
 * PulsatorAnimatorListener keeps mIsStarted in step with it.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class PulsatorLayout extends RelativeLayout {

    /** True between the animator's start and its cancel or end. */
    public boolean mIsStarted;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private int duration = 5000;
    private int count = 3;
    private float ringWidth;
    private float startOffset;
    private float progress;
    private ValueAnimator animator;

    public PulsatorLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        ringWidth = 4 * density;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** Time in ms for one ring to travel from the start offset to the edge. */
    public void setDuration(int ms) {
        this.duration = Math.max(1, ms);
        restartIfRunning();
    }

    public void setCount(int count) {
        this.count = Math.max(1, count);
        invalidate();
    }

    public void setRingWidthDp(float dp) {
        this.ringWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStartOffsetDp(float dp) {
        this.startOffset = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new PulsatorAnimatorListener(this));
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    private void restartIfRunning() {
        if (animator != null && mIsStarted) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy) - ringWidth / 2f;
        if (maxRadius <= startOffset) {
            return;
        }
        paint.setStrokeWidth(ringWidth);
        for (int i = 0; i < count; i++) {
            float fraction = (progress + (float) i / count) % 1f;
            float radius = startOffset + (maxRadius - startOffset) * fraction;
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * (1f - fraction)));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
