/*
 * Checks the three-page pager inside the home page, with search at 0, home at 1 and categories at
 * 2. The pager fragment is found by the switcher tag for page 1 of the outer pager, and its child
 * pages by the tags "f0" to "f2". Tests switch pages without smooth scrolling, then idle the
 * looper so the child fragments attach before they are looked up.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.categories.CategoryFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 15: the inner pager of the home page: search (0), home (1), categories (2). */
@RunWith(RobolectricTestRunner.class)
public class ScreenPagerFragmentTest {

    ActivityController<MainActivity> controller;
    ScreenPagerFragment screens;

    @Before
    public void setUp() {
        HomeScreen.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeScreen.idle();
        screens = (ScreenPagerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
    }

    private void show(int page) {
        // Passing false jumps without animation, so a single idle is enough for the page to
        // attach.
        screens.pager.setCurrentItem(page, false);
        HomeScreen.idle();
    }

    @Test
    public void pagerOpensOnHomeBetweenSearchAndCategories() {
        FragmentManager pages = screens.getChildFragmentManager();
        assertEquals(3, screens.pager.getAdapter().getItemCount());
        assertEquals(1, screens.pager.getCurrentItem());
        assertTrue(pages.findFragmentByTag("f1") instanceof HomeFragment2);

        show(0);
        assertTrue(pages.findFragmentByTag("f0") instanceof SearchFragment);
        show(2);
        assertTrue(pages.findFragmentByTag("f2") instanceof CategoryFragment);

        // scrollToCenterPage moves back to page 1, and 1000 ms lets the scroll finish.
        screens.scrollToCenterPage();
        HomeScreen.idleFor(1000);
        assertEquals(1, screens.pager.getCurrentItem());
    }

    @Test
    public void showingCategoriesQueuesOneReload() {
        // Right after the switch, lastPage is 2 and a reload runnable is queued; after 400 ms the
        // runnable has run and the field is cleared.
        screens.pager.setCurrentItem(2, false);
        assertEquals(2, screens.lastPage);
        assertNotNull(screens.pendingRunnable);
        HomeScreen.idleFor(400);
        assertNull(screens.pendingRunnable);
        assertTrue(screens.getChildFragmentManager().findFragmentByTag("f2") instanceof CategoryFragment);
    }

    @Test
    public void comingBackOnTheSearchPageReturnsHomeWithAnEmptySearch() {
        show(0);
        SearchFragment.searchBox.setText("cam");

        // Leaving and returning while on search sends the pager back home and clears the typed
        // text.
        controller.pause().stop().restart().start().resume();
        HomeScreen.idle();
        assertEquals(1, screens.pager.getCurrentItem());
        assertEquals("", SearchFragment.searchBox.getText().toString());
    }
}
