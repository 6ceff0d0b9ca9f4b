/*
 * Animator update callback with two behaviours. Kind 0 stores the animated value as the
 * MotionBackgroundView phase and invalidates the view, so each frame is redrawn; any other kind
 * sets it as the alpha of a FadingItem's view. Both cast getAnimatedValue() to Float, so the
 * animator must produce floats, as ValueAnimator.ofFloat does.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;

import widgets.FadingItem;

public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public UpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                MotionBackgroundView motionBackgroundView = (MotionBackgroundView) this.target;
                motionBackgroundView.phase = (Float) valueAnimator.getAnimatedValue();
                motionBackgroundView.invalidate();
                return;
            default:
                FadingItem fadingItem = (FadingItem) this.target;
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                fadingItem.view.setAlpha(floatValue);
                return;
        }
    }
}
