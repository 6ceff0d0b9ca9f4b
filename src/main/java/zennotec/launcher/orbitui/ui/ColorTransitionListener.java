/*
 * Animates a header: each frame blends the drawable fill from startColor to endColor and the
 * header text from white to black by the same fraction.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class ColorTransitionListener implements ValueAnimator.AnimatorUpdateListener {

    public final SettingsPage page;
    public final int startColor;
    public final int endColor;
    public final GradientDrawable drawable;
    public final ArgbEvaluator evaluator;

    public ColorTransitionListener(SettingsPage page, int startColor, int endColor, GradientDrawable drawable) {
        this.page = page;
        this.startColor = startColor;
        this.endColor = endColor;
        this.drawable = drawable;
        this.evaluator = new ArgbEvaluator();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        // The cast requires a float animator, and both colour blends use this one fraction.
        float animVal = (float) valueAnimator.getAnimatedValue();
        Integer color = (Integer) this.evaluator.evaluate(animVal, this.startColor, this.endColor);
        Integer textColor = (Integer) this.evaluator.evaluate(animVal, Color.WHITE, Color.BLACK);
        this.drawable.setColor(color);
        // The stroke colour stays endColor on every frame; its width is screenWidth / 200 in
        // integer division, e.g. 5 px on a 1080 px screen.
        this.drawable.setStroke(this.page.screenWidth / 200, this.endColor);
        this.page.headerText.setTextColor(textColor);
    }
}
