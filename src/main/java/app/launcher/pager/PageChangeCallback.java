package app.launcher.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.launcher.home.PagerRunnable;
import app.launcher.home.ScreenPagerFragment;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Page changes of the inner pager (kind 2, host ScreenPagerFragment). Each selected page is
 * remembered with its time; when the categories page (2) is selected after another page, a
 * category reload is queued on the host's handler, replacing any reload still waiting. The page
 * reached and the scroll offset also go to MainActivity's first-run tutorial, which advances
 * and fades its hints by them while it runs.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    /** Delay before the category reload, so the page settles first. */
    private static final long RELOAD_DELAY_MS = 300L;

    public final Object host;
    public final int kind;

    public PageChangeCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (MainActivity.instance != null) MainActivity.instance.onTutorialVerticalScroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (MainActivity.instance != null) MainActivity.instance.onTutorialPageChanged(position);
        ScreenPagerFragment fragment = (ScreenPagerFragment) host;
        int previous = fragment.lastPage;
        fragment.lastPage = position;
        fragment.lastPageTime = System.currentTimeMillis();
        if (position == 2 && previous != 2) {
            if (fragment.pendingRunnable != null) {
                fragment.handler.removeCallbacks(fragment.pendingRunnable);
            }
            fragment.pendingRunnable = new PagerRunnable(this, 0);
            fragment.handler.postDelayed(fragment.pendingRunnable, RELOAD_DELAY_MS);
        }
    }
}
