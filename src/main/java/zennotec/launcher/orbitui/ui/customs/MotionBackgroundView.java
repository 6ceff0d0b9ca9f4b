/*
 * Draws an animated backdrop: a five-colour diagonal gradient that drifts around an ellipse, with
 * 35 soft glowing dots rising over it. A 15 second looping ValueAnimator writes phase from 0 to 1
 * and invalidates the view. onDraw turns phase into the gradient offset and moves each dot by its
 * own velocity once per frame, so dot speed follows the frame rate rather than phase. All dots
 * share one pre-blurred bitmap drawn at the largest radius and scaled down per dot. The animator
 * runs only while the view is attached and both the view and its window are visible.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class MotionBackgroundView extends View {

    /**
     * Fixed number of dots; createParticles always allocates exactly this many, and respawning
     * reuses them.
     */
    private static final int PARTICLE_COUNT = 35;

    public final Paint particlePaint;
    public final Paint glowPaint;

    public MotionParams[] particles;
    public Bitmap blurBitmap;
    public LinearGradient gradient;

    /**
     * Dot radius range in dp; it is multiplied by display density wherever a pixel size is needed.
     */
    public final float minRadius = 3f;
    public final float maxRadius = 7f;

    public int particleColor = Color.WHITE;
    public final Random random;

    /**
     * Gradient colours running from the top-left corner outward; the last one is listed twice, so
     * the band from stop 0.85 to 1 is flat.
     */
    public int gradientColor0 = 0xFF000103;
    public int gradientColor1 = 0xFF05070D;
    public int gradientColor2 = 0xFF0A1520;
    public int gradientColor3 = 0xFF0C1E28;
    public int gradientColor4 = 0xFF000204;

    public final Matrix gradientMatrix = new Matrix();
    public final Matrix particleMatrix = new Matrix();
    public final ValueAnimator animator;

    /**
     * Animation progress from 0 to 1, written by the animator on every update and read by onDraw
     * for the gradient offset.
     */
    public float phase = 0f;
    /**
     * Scales only the horizontal speed of dots as they respawn; dots made by createParticles
     * ignore it, and changing it does not trigger a redraw.
     */
    public float speedFactor = 1f;

    public MotionBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The blur is baked once into blurBitmap on a software Canvas, so each frame on this
        // hardware layer only draws a gradient and scaled bitmaps.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        particlePaint.setFilterBitmap(true);

        random = new Random();

        // Built here with the default white so onDraw always has a bitmap; setParticleColor
        // rebuilds it for any other colour.
        createGlowBitmap();

        // One linear pass from 0 to 1 every 15 seconds, repeated without end, so the gradient
        // circles its ellipse at a steady pace.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(15000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Replaces all dots with fresh random ones spread over a w by h area. Radii run from 3 to 7
     * dp, horizontal drift reaches up to ±0.03 dp per frame, and upward speed runs from 0.015 to
     * 0.055 dp per frame, all converted to pixels by density. At density 2 this gives radii of 6
     * to 14 px and upward speeds of 0.03 to 0.11 px per frame.
     */
    public final void createParticles(int w, int h) {

        particles = new MotionParams[PARTICLE_COUNT];

        float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < PARTICLE_COUNT; i++) {

            MotionParams p = new MotionParams();

            p.x = random.nextFloat() * w;
            p.y = random.nextFloat() * h;

            p.r = minRadius + random.nextFloat() * (maxRadius - minRadius);
            p.r *= density;

            p.vx = (random.nextFloat() - 0.5f) * (0.06f * density);
            p.vy = -(0.015f + random.nextFloat() * 0.04f) * density;

            // nextInt(40) yields 0 to 39, so alpha spans 35 to 74 out of 255; onDraw later reads
            // only this alpha byte back out of the colour.
            int alpha = 35 + random.nextInt(40);

            // Packs that alpha together with the RGB of particleColor, dropping particleColor's
            // own alpha.
            p.color =
                    (alpha << 24) |
                            ((particleColor >> 16) & 0xFF) << 16 |
                            ((particleColor >> 8) & 0xFF) << 8 |
                            (particleColor & 0xFF);

            particles[i] = p;
        }
    }

    /**
     * Pre-renders one blurred circle of the largest dot size in particleColor, recycling any
     * earlier bitmap first. The square fits the circle plus the 6 px blur on each side and a 4 px
     * margin: at density 2 that is ceil((14 + 6) × 2) + 4 = 44 px.
     */
    public final void createGlowBitmap() {
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }

        float density = getResources().getDisplayMetrics().density;
        float renderRadius = maxRadius * density;

        float blurRadius = 6f;
        int sizePx = (int) Math.ceil((renderRadius + blurRadius) * 2) + 4;

        blurBitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Alpha is forced to opaque so that transparency comes only from particlePaint's per-dot
        // alpha in onDraw.
        paint.setColor(0xFF000000 | (particleColor & 0x00FFFFFF));
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        float center = sizePx / 2f;
        canvas.drawCircle(center, center, renderRadius, paint);
    }

    /**
     * Regenerates the dots, losing their current positions, and rebuilds the glow bitmap in the
     * new colour. If this is called before layout, width and height are 0 and every dot lands at
     * the origin, but onSizeChanged rebuilds the dots once the real size is known.
     */
    public void setParticleColor(int color) {

        this.particleColor = color;

        createParticles(getWidth(), getHeight());
        createGlowBitmap();

        invalidate();
    }

    public void setParticleSpeedFactor(float factor) {
        this.speedFactor = factor;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // A zero dimension leaves no area for the gradient or the dots; skipping here leaves
        // gradient null, so onDraw's fallback builds it once a size exists.
        if (w == 0 || h == 0) return;

        int[] colors = new int[]{
                gradientColor0,
                gradientColor1,
                gradientColor2,
                gradientColor3,
                gradientColor4,
                gradientColor4
        };

        float[] stops = new float[]{0f,0.15f,0.35f,0.55f,0.85f,1f};

        // The gradient line runs to 1.5 times the width and height, so the bottom-right corner
        // sits about two thirds along it and the later stops only come into view as the offset
        // shifts. Any resize also replaces every dot.
        gradient = new LinearGradient(
                0,0,
                w * 1.5f,
                h * 1.5f,
                colors,
                stops,
                Shader.TileMode.CLAMP);

        glowPaint.setShader(gradient);

        createParticles(w,h);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Fallback for when onSizeChanged has not yet built the gradient; it uses the same
        // colours, stops and 1.5 scale.
        if (gradient == null && w > 0 && h > 0) {

            float scale = 1.5f;

            int[] colors = new int[]{
                    gradientColor0,
                    gradientColor1,
                    gradientColor2,
                    gradientColor3,
                    gradientColor4,
                    gradientColor4
            };

            float[] stops = new float[]{0f,0.15f,0.35f,0.55f,0.85f,1f};

            gradient = new LinearGradient(
                    0,0,
                    w * scale,
                    h * scale,
                    colors,
                    stops,
                    Shader.TileMode.CLAMP);

            glowPaint.setShader(gradient);
        }

        if (gradient == null) return;

        // Dots and the glow bitmap are also created on demand here, so drawing does not depend on
        // which setup call ran first.
        if (particles == null)
            createParticles(w,h);

        if (blurBitmap == null || blurBitmap.isRecycled())
            createGlowBitmap();

        // Move the gradient along an ellipse as the animation runs
        double angle = (float) (phase * 2f * Math.PI);
        // The horizontal swing is 18% of the width and the vertical swing 12% of the height. With
        // w = 1000, h = 2000 and phase 0.25, the angle is π/2, giving dx ≈ 0 and dy = 240.
        float dx = (float)(Math.cos(angle) * (0.18f * w));
        float dy = (float)(Math.sin(angle) * (h * 0.12f));

        gradientMatrix.setTranslate(dx,dy);
        gradient.setLocalMatrix(gradientMatrix);

        // The gradient fills the whole view on each frame, covering the previous frame before the
        // dots are drawn on top.
        canvas.drawRect(0,0,w,h,glowPaint);

        float bx = blurBitmap.getWidth() / 2f;
        float by = blurBitmap.getHeight() / 2f;

        float density = getResources().getDisplayMetrics().density;
        float renderRadius = maxRadius * density;

        for (MotionParams p : particles) {

            // Position advances by a fixed step per drawn frame, independent of phase.
            p.x += p.vx;
            p.y += p.vy;

            // A dot is recycled once it is entirely above the top or past the left or right edge;
            // the bottom edge is not checked because vertical speed is always negative.
            if (p.y + p.r < 0 || p.x + p.r < 0 || p.x - p.r > w) {

                float density2 = getResources().getDisplayMetrics().density;

                p.x = random.nextFloat() * w;
                // Respawns 6 dp below the bottom edge so it drifts into view instead of appearing
                // suddenly.
                p.y = h + 6f * density2;

                // Respawned dots move faster than the initial ones: horizontal speed ranges up to
                // ±0.06 dp per frame times speedFactor, and upward speed runs from 0.03 to 0.09 dp
                // per frame.
                p.vx = (random.nextFloat() - 0.5f) * (density2 * 0.12f * speedFactor);
                p.vy = -(0.03f + random.nextFloat() * 0.06f) * density2;
            }

            int alpha = (p.color >>> 24) & 0xFF;
            particlePaint.setAlpha(alpha);

            // Scales the shared bitmap to this dot's radius: the largest dot draws it at 1:1, and
            // a 3 dp dot at 3/7 size.
            float scale = renderRadius > 0 ? p.r / renderRadius : 1f;

            particleMatrix.reset();

            // Translate, then scale, then move, so that the bitmap's centre rather than its corner
            // lands on the dot's position.
            particleMatrix.setTranslate(-bx,-by);
            particleMatrix.postScale(scale,scale);
            particleMatrix.postTranslate(p.x,p.y);

            canvas.drawBitmap(blurBitmap,particleMatrix,particlePaint);
        }
    }

    @Override
    public final void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Starts only when both the view and its window are visible and the animator has not
        // already started, so re-attaching does not restart a running loop.
        if (getVisibility() == VISIBLE &&
                getWindowVisibility() == VISIBLE &&
                !animator.isStarted())
            animator.start();
    }

    @Override
    public final void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Cancelling stops the update callbacks, so a detached view is no longer invalidated.
        animator.cancel();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);

        // Window visibility toggles the loop; the view's own visibility is checked as well, so a
        // hidden view stays paused. A later start begins again from phase 0.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {

            if (!animator.isStarted())
                animator.start();

        } else {

            if (animator.isRunning())
                animator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        // May be called from the View constructor before the animator exists.
        if (animator == null) return;

        // The view's own visibility toggles the loop as well; a detached view reports its window
        // as not visible, so it stays paused.
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {

            if (!animator.isStarted())
                animator.start();

        } else {

            if (animator.isRunning())
                animator.cancel();
        }
    }
}
