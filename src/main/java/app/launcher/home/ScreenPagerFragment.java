package app.launcher.home;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.s_2;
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
public class ScreenPagerFragment extends s_2 {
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
            pager.b(1, true);
        }
    }

    @Override
    public final View s(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(2131492972, container, false);
        pager = v.findViewById(2131297493);

        ScreenPagerAdapter adapter = new ScreenPagerAdapter(this);
        pager.setAdapter(adapter);

        // Default open to Page 1 (home)
        pager.b(1, false);

        // Register the page change callback
        ((ArrayList) pager.p.b).add(new PageChangeCallback(this, 2));

        // Apply the page transformer
        pager.setPageTransformer(new ScreenPageTransformer());

        return v;
    }

    @Override
    public final void u() {
        Q_3 = true;
        // The queued task is dropped so it cannot run after this point. lastPage is forgotten here
        // as well.
        if (pendingRunnable != null) { handler.removeCallbacks(pendingRunnable); pendingRunnable = null; }
        lastPage = -1;
    }

    @Override
    public final void x() {
        Q_3 = true;
        // Same task cleanup, but lastPage is kept.
        if (pendingRunnable != null) { handler.removeCallbacks(pendingRunnable); pendingRunnable = null; }
    }

    @Override
    public final void z() {
        Q_3 = true;
        
        // Forget the drawer page if it was left more than 500 ms ago
        if (lastPage == 2 && (System.currentTimeMillis() - lastPageTime > 500)) {
             lastPage = -1;
        }
        
        // When resumed on the recent apps page, go back home and clear the search
        if (pager != null && pager.getCurrentItem() == 0) {
            pager.b(1, false);
            if (g() != null) UiHelpers.hideKeyboard(g());
            s_2 f = h().x("f0");
            if (f instanceof RecentAppsFragment) {
                 TextView searchBox = RecentAppsFragment.searchBox;
                 if (searchBox != null) {
                     // Runs only when the "f0" tag resolves to a RecentAppsFragment. searchBox is
                     // static, so this clears the box shared by every instance.
                     searchBox.setText("");
                 }
            }
        }
    }
}
