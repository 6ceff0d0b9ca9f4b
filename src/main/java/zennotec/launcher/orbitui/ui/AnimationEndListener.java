/*
 * Runs a deferred step on a view after an animation or delay, with mode picking the step. Modes 0
 * and 5 set the scale to full or 80%, and modes 1 and 2 hide the view. Modes 3 and 4 hand off to
 * wallpaper activity helpers, and any other mode fades and scales the view back in with
 * deceleration.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class AnimationEndListener implements Runnable {

    public final int mode;
    public final View view;

    public AnimationEndListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (mode) {
            case 0:
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                break;
            case 1:
                int i = IconPackActivity.requestCode;
                // Hides the view, then puts alpha back to 1, so that a later show appears fully
                // opaque rather than faded.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                break;
            case 2:
                int i2 = SettingsPage.requestCode;
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                break;
            case 3:
                LiveWallpaperActivity.resetCategoryScale(view);
                break;
            case 4:
                WallpaperActivity.resetButtonScale(view);
                break;
            case 5:
                // ViewPropertyAnimator starts on its own, so no explicit start is needed, and the
                // default duration applies.
                view.animate().scaleX(0.8f).scaleY(0.8f);
                break;
            default:
                // Covers every mode above 5 and any negative mode, restoring alpha and scale to 1
                // over 200 ms.
                view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(new DecelerateInterpolator(1.5f)).start();
                break;
        }
    }
}
