package zennotec.launcher.orbitui.ui;

import android.view.View;

import showcase.DismissListener;

/**
 * Dismiss callback of MainActivity's "add apps" showcase (kind 0). The showcase is dismissed by a
 * tap on its target, so the tap is passed on to the target and the user lands where the showcase
 * pointed. Nothing happens once the activity is closing.
 */
public final class ShowcaseListener implements DismissListener {

    public final MainActivity activity;
    public final int kind;

    public ShowcaseListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(View target) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (kind == 0 && target != null && target.isAttachedToWindow()) {
            target.performClick();
        }
    }
}
