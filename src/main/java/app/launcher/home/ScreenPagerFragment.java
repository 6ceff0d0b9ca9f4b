package app.launcher.home;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.launcher.effects.ScreenPageTransformer;
import app.launcher.pager.PageChangeCallback;
import zennotec.launcher.orbitui.ui.UiHelpers;

/**
 * Hosts the 3-page system:
 * Page 0 = Recent apps (f0)
 * Page 1 = Home (f1)
 * Page 2 = AppDrawer/Category (f2)
 *
 * Default open is Page 1 -> Home
 */
public class ScreenPagerFragment extends Fragment {
    public ViewPager2 pager;
    /**
     * Bound to the main looper, so queued runnables run on the UI thread.
     */
    public final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    public Runnable pendingRunnable;
    /**
     * -1 means no page is remembered.
     */
    public int lastPage = -1;
    public long lastPageTime = 0L;

    public ScreenPagerFragment() {
    }

    /**
     * Scrolls back to the home page.
     */
    public final void scrollToCenterPage() {
        if (pager != null) {
            pager.setCurrentItem(1, true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(2131492972, container, false);
        pager = v.findViewById(2131297493);

        ScreenPagerAdapter adapter = new ScreenPagerAdapter(this);
        pager.setAdapter(adapter);

        // Default open to Page 1 (home)
        pager.setCurrentItem(1, false);

        // Register the page change callback
        pager.registerOnPageChangeCallback(new PageChangeCallback(this, 2));

        // Apply the page transformer
        pager.setPageTransformer(new ScreenPageTransformer());

        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The queued task is dropped so it cannot run after this point. lastPage is forgotten here
        // as well.
        if (pendingRunnable != null) { handler.removeCallbacks(pendingRunnable); pendingRunnable = null; }
        lastPage = -1;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Same task cleanup, but lastPage is kept.
        if (pendingRunnable != null) { handler.removeCallbacks(pendingRunnable); pendingRunnable = null; }
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // Forget the drawer page if it was left more than 500 ms ago
        if (lastPage == 2 && (System.currentTimeMillis() - lastPageTime > 500)) {
             lastPage = -1;
        }
        
        // When resumed on the recent apps page, go back home and clear the search
        if (pager != null && pager.getCurrentItem() == 0) {
            pager.setCurrentItem(1, false);
            if (getActivity() != null) UiHelpers.hideKeyboard(getActivity());
            Fragment f = getChildFragmentManager().findFragmentByTag("f0");
            if (f instanceof SearchFragment) {
                 TextView searchBox = SearchFragment.searchBox;
                 if (searchBox != null) {
                     // Runs only when the "f0" tag resolves to a SearchFragment. searchBox is
                     // static, so this clears the box shared by every instance.
                     searchBox.setText("");
                 }
            }
        }
    }
}
