/*
 * Keeps PulsatorLayout's mIsStarted flag in step with its animator: the flag becomes true on start
 * and false after a cancel or an end, and stays unchanged on each repeat. As a result it reads
 * true only between start and finish.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.Animator;

public final class PulsatorAnimatorListener implements Animator.AnimatorListener {

    public final PulsatorLayout pulsatorLayout;

    public PulsatorAnimatorListener(PulsatorLayout layout) {
        pulsatorLayout = layout;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        pulsatorLayout.mIsStarted = true;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        pulsatorLayout.mIsStarted = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        pulsatorLayout.mIsStarted = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        //nothing.
    }
}
