/*
 * Applies each frame of a ValueAnimator to views, with variant choosing what a frame does.
 * Variants 0 and 1 read the animated value as an Integer color; the default variant ignores the
 * value and only forces a redraw.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.IconAnimationHolder;
import motion.AnimationHost;

public final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which update this listener applies.
    public final int variant;
    /**
     * Despite the name, the default variant treats this as an AnimationHost, not a TextView.
     */
    public final Object textView;
    public final View target;

    public ColorAnimationListener(Object textView, View target, int variant) {
        this.variant = variant;
        this.textView = textView;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        View target = this.target;
        Object textView = this.textView;
        switch (this.variant) {
            case 0:
                int color = SettingsPage.defaultFlag;
                TextView tv = (TextView) textView;
                // The same color goes to both TextViews, so they change in step.
                int animatedValue = ((Integer) anim.getAnimatedValue()).intValue();
                tv.setTextColor(animatedValue);
                int animatedValue2 = ((Integer) anim.getAnimatedValue()).intValue();
                ((TextView) target).setTextColor(animatedValue2);
                return;
            case 1:
                int colorVal = ((Integer) anim.getAnimatedValue()).intValue();
                ((TextView) textView).setTextColor(colorVal);
                ((ImageView) target).setColorFilter(colorVal, PorterDuff.Mode.SRC_IN);
                return;
            default:
                // Invalidating the parent of the holder's animated view makes it redraw on every
                // animation frame.
                View parent = (View) ((IconAnimationHolder) ((AnimationHost) textView).holder).animatedView.getParent();
                parent.invalidate();
                return;
        }
    }
}
