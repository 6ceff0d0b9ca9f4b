/*
 * Swaps the home screen's centre area between the weather view and the home icon grid, one
 * animated step per run. Step 0 shows the weather fragment and pops the icon container into view.
 * Step 1 shows the home fragment and reveals its icons one after another. Each of these two paths
 * ends by scheduling another HomeAnimator (step 3 or step 2), which clears the host's
 * weatherToggling flag once the transition has played.
 */
package app.launcher.home;

import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.ui.AnimationEndListener;

public final class HomeAnimator implements Runnable {
    /**
     * Selects the transition: 0 and 1 animate, and any other value only clears weatherToggling.
     */
    public final int step;
    public final HomeFragment2 host;

    public HomeAnimator(HomeFragment2 host, int step) {
        this.step = step;
        this.host = host;
    }

    @Override
    public final void run() {
        HomeFragment2 host = this.host;
        int i = 0;
        switch (step) {
            case 0:
                int screenWidth = HomeFragment2.screenWidth;
                host.showCenterFragment(new WeatherFragment(), "WEATHER_FRAGMENT");
                // The container starts invisible at 120% scale and settles to full size and
                // opacity over 200 ms. Its end action runs step 3, which the default branch
                // handles.
                HomeFragment2.iconContainer.setAlpha(0.0F);
                HomeFragment2.iconContainer.setScaleX(1.2F);
                HomeFragment2.iconContainer.setScaleY(1.2F);
                HomeFragment2.iconContainer.setVisibility(View.VISIBLE);

                HomeFragment2.iconContainer.animate()
                        .alpha(1.0f)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(200)
                        .withEndAction(new HomeAnimator(host, 3))
                        .start();

                break;
            case 1:
                int screenWidth1 = HomeFragment2.screenWidth;
                host.showCenterFragment(new HomeFragment(), "HOME_CONTAINER");
                ViewGroup group;
                // Every home icon is first hidden at half size, so the staggered reveal below
                // starts from nothing. A null or empty container, or no group found, skips this
                // step.
                if (HomeFragment.homeContainer != null && HomeFragment.homeContainer.getChildCount() != 0) {
                    group = HomeFragment.findHomeGroup();
                    if (group != null) {
                        int childCount = group.getChildCount();
                        for (int i1 = 0; i1 < childCount; i1++) {
                            View childAt = group.getChildAt(i1);
                            childAt.setAlpha(0.0F);
                            childAt.setScaleX(0.5F);
                            childAt.setScaleY(0.5F);
                        }
                    }
                }
                HomeFragment2.iconContainer.setAlpha(1.0F);
                HomeFragment2.iconContainer.setScaleX(1.0F);
                HomeFragment2.iconContainer.setScaleY(1.0F);
                HomeFragment2.iconContainer.setVisibility(View.VISIBLE);
                if (HomeFragment.homeContainer != null && HomeFragment.homeContainer.getChildCount() != 0) {
                    group = HomeFragment.findHomeGroup();
                    if (group != null) {
                        int childCount = group.getChildCount();
                        // staggered reveal of the home icons
                        while (i < childCount) {
                            View childAt2 = group.getChildAt(i);
                            // Icon i starts after i*35 ms, so the fourth icon (i = 3) starts at
                            // 105 ms. Each icon gets its own AnimationEndListener with code 6.
                            childAt2.postDelayed(new AnimationEndListener(childAt2, 6), (long) (i * 35));
                            i++;
                        }
                    }
                }
                // Step 2 runs a fixed 500 ms after the reveal is scheduled, whatever the icon
                // count; with 15 icons the last one starts at 490 ms.
                HomeFragment2.iconContainer.postDelayed(new HomeAnimator(host, 2), 500L);
                break;
            case 2:
                host.weatherToggling = false;
                break;
            default:
                host.weatherToggling = false;
                break;
        }
    }


}
