/*
 * Copies each animation frame's color onto the shared search container's background. A frame is
 * skipped while the static container is null or its background is not a GradientDrawable, and the
 * animator must produce Integer values.
 */
package app.launcher.home;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class BackgroundColorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        android.view.View view = SearchFragment.searchContainer;
        if (view != null && (view.getBackground() instanceof android.graphics.drawable.GradientDrawable)) {
            ((android.graphics.drawable.GradientDrawable) SearchFragment.searchContainer.getBackground()).setColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
