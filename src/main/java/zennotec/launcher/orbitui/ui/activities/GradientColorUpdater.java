/*
 * Animates a two-stop gradient along a list of colors, blending each stop between neighbouring
 * entries as the animation fraction advances; at least two colors are assumed.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class GradientColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int[] colors;
    public final GradientDrawable drawable;

    public GradientColorUpdater(int[] colors, GradientDrawable drawable) {
        this.colors = colors;
        this.drawable = drawable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        int totalSegments = this.colors.length - 1;
        int startIndex = (int) (totalSegments * fraction);
        // Fraction 1.0 would index past the last segment, so it is clamped to the final one.
        if (startIndex >= this.colors.length - 1) {
            startIndex = this.colors.length - 2;
        }
        int[] newColors = new int[2];
        int endIndex = startIndex + 1;
        // The second stop wraps to the first color at the end; with four colors at fraction 1.0,
        // startIndex is 2 and the stops blend fully to colors[3] and colors[0].
        int endColorIndex = (startIndex + 2) % this.colors.length;
        float segmentFraction = fraction - (startIndex * (1.0f / (this.colors.length - 1)));
        float localFraction = segmentFraction / (1.0f / (this.colors.length - 1));
        ArgbEvaluator evaluator = new ArgbEvaluator();
        newColors[0] = (Integer) evaluator.evaluate(localFraction, this.colors[startIndex], this.colors[endIndex]);
        newColors[1] = (Integer) evaluator.evaluate(localFraction, this.colors[endIndex], this.colors[endColorIndex]);
        this.drawable.setColors(newColors);
    }
}
