/*
 * End of the pop animation of a toggled check box or switch (ToggleAnimationListener): the view,
 * grown to 110%, scales back to its normal size. Mode 0 is the plain toggle, mode 2 the consent
 * check box of the settings page's double-tap-lock dialog; both settle the same way.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

public final class AnimationEndAction implements Runnable {
    public final View view;
    public final int mode;

    public AnimationEndAction(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
