package zennotec.launcher.orbitui.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener of MainActivity's outer pager. It reports the page reached to the tutorial
 * (onTutorialPageChangedHorizontal) and, while a page is dragged, its distance in pixels from the
 * home page (position 1), negative towards the widget page and positive towards all apps, so the
 * tutorial hints fade as the user swipes away from home.
 */
public final class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public ViewPagerChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pageWidth = MainActivity.viewPager != null && MainActivity.viewPager.getWidth() > 0
                ? MainActivity.viewPager.getWidth() : activity.w;
        float dragOffset = (position - 1) * pageWidth + positionOffsetPixels;
        activity.onTutorialHorizontalScroll(dragOffset);
    }

    @Override
    public void onPageSelected(int position) {
        activity.onTutorialPageChangedHorizontal(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the position and the drag distance matter to the tutorial.
    }
}
