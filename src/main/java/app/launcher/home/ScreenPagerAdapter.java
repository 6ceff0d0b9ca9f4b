package app.launcher.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.categories.CategoryFragment;

/**
 * The three pages of the inner pager: 0 search and recent apps, 1 the home page, 2 the categories.
 * FragmentStateAdapter tags them "f0", "f1" and "f2", the tags the other screens look them up by.
 */
public final class ScreenPagerAdapter extends FragmentStateAdapter {

    public ScreenPagerAdapter(ScreenPagerFragment host) {
        super(host);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new HomeFragment2();
            default:
                return new CategoryFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
