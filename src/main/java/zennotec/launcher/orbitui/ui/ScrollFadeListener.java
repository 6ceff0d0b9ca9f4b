/*
 * Plays a one-time fade on the settings page the first time its defaultLauncherRow scrolls into
 * view. Each scroll event checks visibility until the row is seen. At that point it starts the
 * background TransitionDrawable and a white-to-black color animation whose updates go to the title
 * and icon. It then sets scrolled so that later scrolls do nothing.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ScrollFadeListener implements ViewTreeObserver.OnScrollChangedListener
{

    public final TextView title;
    public boolean scrolled;
    public final TransitionDrawable transition;
    public final ScrollView scrollView;
    public final SettingsPage settingsPage;


    public final ImageView icon;

    public ScrollFadeListener(SettingsPage settingsPage, ScrollView scrollView, TransitionDrawable transition, TextView title, ImageView icon)
    {
        this.settingsPage = settingsPage;
        this.scrollView = scrollView;
        this.transition = transition;
        this.title = title;
        this.icon = icon;
        scrolled = false;
    }

    @Override
    public void onScrollChanged()
    {
        // This latch stops the 1.5 s animations from restarting on every scroll event after the
        // first reveal.
        if (!scrolled)
        {
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            // getLocalVisibleRect is true once any part of the row lies inside the scroll view's
            // visible area.
            if (settingsPage.defaultLauncherRow.getLocalVisibleRect(scrollBounds))
            {
                transition.startTransition(1500);
                // -1 is opaque white and -16777216 is opaque black, and both animations last 1500
                // ms so the text and background change together.
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), -1, -16777216);
                colorAnimation.setDuration(1500);
                ColorAnimationListener animUpdateListener = new ColorAnimationListener(title, icon, 1);
                colorAnimation.addUpdateListener(animUpdateListener);
                colorAnimation.start();
                scrolled = true;
            }
        }
    }
}
