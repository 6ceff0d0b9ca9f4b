/*
 * Fades a view (the home screen widgets) to a given alpha.
 */
package effects;

import android.view.View;

public final class ViewFade {

    private ViewFade() {
    }

    /** Animates the view's alpha to the given value over ms milliseconds. */
    public static void to(View view, float alpha, int ms) {
        if (view != null) {
            view.animate().alpha(alpha).setDuration(ms);
        }
    }
}
