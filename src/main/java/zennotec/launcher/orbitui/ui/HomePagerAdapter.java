package zennotec.launcher.orbitui.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.ScreenPagerFragment;
import app.launcher.home.WidgetPageFragment;

/**
 * The outer pager of MainActivity: page 0 is the widget page, page 1 the home (ScreenPagerFragment
 * with its own inner pager) and page 2 all apps. It is a FragmentPagerAdapter, so each page keeps
 * the tag "android:switcher:" + pager id + ":" + position, which MainActivity and its listeners
 * use to find page 1. Only the page in view is resumed.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public static final int PAGE_COUNT = 3;

    public HomePagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WidgetPageFragment();
            case 2:
                return new AllAppsFragment();
            default:
                return new ScreenPagerFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
