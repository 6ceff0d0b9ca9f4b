/*
 * Robolectric tests for the long-press popup on an all-apps row and its "App options" dialog.
 * longPressAnApp installs a fake Maps app, moves the pager to page 2 and long-presses the first
 * row, leaving the popup open. openOptions clicks the popup's last item, checks that the dialog is
 * titled "Maps" and returns the option rows. Row 2 locks the app, row 0 opens system app details
 * and row 4 starts uninstall.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.launcher.home.AllAppsFragment;
import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.AppLockerPass;

/** Job 19: a long press on an app opens its popup; "App options" offers app info, lock and uninstall. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})
public class AppOptionsPopupTest {

    private MainActivity activity;
    private View row;

    @Before
    public void longPressAnApp() throws Exception {
        FakeApps.install("com.b.maps", "com.b.maps.Main", "Maps");
        activity = DrawerScreen.start();
        // Page 2 of the pager is the all-apps list; false switches without scrolling, so the row
        // exists after one idle.
        MainActivity.viewPager.setCurrentItem(2, false);
        DrawerScreen.idle();
        row = AllAppsFragment.appRecyclerView.getChildAt(0);
        DrawerScreen.longPress(row);
        // Cancelling ends the long-press gesture, so later taps on the row are read as new
        // touches.
        DrawerScreen.touch(row, android.view.MotionEvent.ACTION_CANCEL);
    }

    /** Opens "App options" from the popup and returns the option rows of its dialog. */
    private ViewGroup openOptions() {
        assertTrue(AppPopups.popupWindow.isShowing());
        ViewGroup menu = (ViewGroup) AppPopups.popupWindow.getContentView();
        // "App options" is the popup's last item, whatever number of items comes before it.
        View options = menu.getChildAt(menu.getChildCount() - 1);
        assertEquals(activity.getString(R.string.popup_app_options), ((TextView) options.findViewById(R.id.item_label)).getText().toString());
        options.performClick();
        DrawerScreen.idle();
        assertEquals("Maps", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_text)).getText().toString());
        return ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
    }

    @Test
    public void lockRowLocksTheAppSoItsLaunchAsksForTheCredential() {
        // Row 2 stores the package in the "APP_LOCKER" list.
        openOptions().getChildAt(2).performClick();
        assertEquals(Arrays.asList("com.b.maps"), new HomeAppsStore(activity).loadList("APP_LOCKER"));

        // A locked app's launch starts AppLockerPass with the package name, not the app itself.
        DrawerScreen.tap(row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), started.getComponent().getClassName());
        assertEquals("com.b.maps", started.getStringExtra("package_name"));
    }

    @Test
    public void infoAndUninstallRowsOpenTheirScreens() {
        openOptions().getChildAt(0).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.b.maps", info.getDataString());

        // A second long press brings the popup back for the next option.
        DrawerScreen.longPress(row);
        // Row 4 starts UninstallOtherAppsActivity with the package name as an extra.
        openOptions().getChildAt(4).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(UninstallOtherAppsActivity.class.getName(), uninstall.getComponent().getClassName());
        assertEquals("com.b.maps", uninstall.getStringExtra("package_name"));
    }
}
