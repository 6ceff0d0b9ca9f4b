package app.launcher.effects;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Transition of the inner pager: the page leaving or entering fades and shrinks slightly with its
 * distance from the centre (down to half opacity and 90% size one page away).
 */
public final class ScreenPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - 0.5f * distance);
        float scale = 1f - 0.1f * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
