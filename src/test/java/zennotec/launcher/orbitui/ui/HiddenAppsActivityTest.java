/*
 * Covers the hidden apps screen from both ends. The first test installs a fake app, saves its
 * package under hidden_apps_list, starts the launcher on the drawer page and checks that the app
 * is left out. It then opens the screen through the drawer's edit popup, unhides the app there and
 * waits for the drawer's static app list to contain it again. The second test builds the screen
 * with nothing hidden.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.launcher.home.AllAppsFragment;
import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

/** Job 21: the drawer's "auto hide" opens the hidden apps; the drawer leaves hidden apps out; unhiding one gives it back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})
public class HiddenAppsActivityTest {

    // Searches the drawer's static app list by package, so the answer follows the last drawer load
    // rather than what is on screen.
    private static boolean secretListed() {
        for (AppInfo app : AllAppsFragment.appList) if (app.packageName.equals("com.x.secret")) return true;
        return false;
    }

    @Test
    public void drawerOpensHiddenAppsWhereUnhidingReturnsTheApp() throws Exception {
        FakeApps.install("com.x.secret", "com.x.secret.Main", "Secret");
        // The hidden list is saved before the launcher starts, so the first drawer load already
        // leaves the app out.
        new HomeAppsStore(DrawerScreen.app()).saveList("hidden_apps_list", new ArrayList<>(Arrays.asList("com.x.secret")));
        MainActivity main = DrawerScreen.start();
        // Switches the pager to page 2 without animation, then idles so the drawer's list is
        // loaded before it is checked.
        MainActivity.viewPager.setCurrentItem(2, false);
        DrawerScreen.idle();
        assertFalse(secretListed());

        AllAppsFragment.editButton.performClick();
        ((ViewGroup) AppPopups.popupWindow.getContentView()).getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HiddenAppsActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records a started activity without creating it, so the recorded intent is
        // used to build the screen.
        HiddenAppsActivity screen = Robolectric.buildActivity(HiddenAppsActivity.class, started).setup().get();
        assertEquals(1, screen.flowLayout.getChildCount());
        // Each row has the label at index 1 and the unhide control at index 2; clicking that
        // control removes the package, leaving the saved list empty.
        ViewGroup row = (ViewGroup) screen.flowLayout.getChildAt(0);
        assertEquals("Secret", ((TextView) row.getChildAt(1)).getText().toString());
        row.getChildAt(2).performClick();
        assertEquals(new ArrayList<>(), new HomeAppsStore(screen).loadList("hidden_apps_list"));

        screen.onBackPressed();
        // The drawer's list is refilled after the screen is left, so the test waits for
        // secretListed instead of checking at once.
        DrawerScreen.await(HiddenAppsActivityTest::secretListed);
        assertTrue(secretListed());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyListShowsTheNote() {
        // Built without the launcher and with no saved hidden list, the screen has no rows and
        // shows its empty note.
        HiddenAppsActivity screen = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        assertEquals(0, screen.flowLayout.getChildCount());
        assertEquals(android.view.View.VISIBLE, screen.emptyView.getVisibility());
    }
}
