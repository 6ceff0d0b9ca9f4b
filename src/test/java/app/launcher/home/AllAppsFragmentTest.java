/*
 * Checks the launcher's all-apps page under Robolectric: its alphabetical list, the letter bar,
 * launching by tap, the badge in the text-only list, and the settings sheet that the close button
 * opens. Before each test three apps are installed, one of them with a lower-case label, and the
 * outer pager is switched to page 2. The fragment keeps its list, adapter and header views in
 * static fields, and the tests read these directly. Settings that the sheet writes are read back
 * from MainActivity's shared preferences.
 */
package app.launcher.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cache.LauncherCacheManager;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** Job 16: the all-apps page lists every app by name, launches on tap; its sheet and header act. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})
public class AllAppsFragmentTest {

    private MainActivity activity;

    @Before
    public void startOnAllApps() throws Exception {
        FakeApps.install("com.b.maps", "com.b.maps.Main", "Maps");
        FakeApps.install("com.a.cam", "com.a.cam.Main", "camera");
        FakeApps.install("com.c.chat", "com.c.chat.Main", "Chat");
        activity = DrawerScreen.start();
        // Page 2 of the outer pager is the all-apps page.
        MainActivity.viewPager.setCurrentItem(2, false);
        DrawerScreen.idle();
    }

    // Only rows the list has laid out are searched, so a label that has scrolled off screen raises
    // an AssertionError.
    private View row(String label) {
        for (int i = 0; i < AllAppsFragment.appRecyclerView.getChildCount(); i++) {
            View row = AllAppsFragment.appRecyclerView.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void listsAppsByNameAndTapLaunchesTheApp() {
        ArrayList<String> labels = new ArrayList<>();
        for (AppInfo app : AllAppsFragment.appList) labels.add(app.label);
        // Sorting ignores case. The lower-case "camera" comes before "Chat", while a plain
        // character ordering would put it last.
        assertEquals(Arrays.asList("camera", "Chat", "Maps"), labels);
        assertEquals(3, AllAppsFragment.appRecyclerView.getChildCount());
        // Sections are upper-cased first letters, one per letter. "camera" and "Chat" share C, so
        // section 1, M, begins at position 2.
        assertArrayEquals(new Object[] {"C", "M"}, AllAppsFragment.adapter.getSections());
        assertEquals(2, AllAppsFragment.adapter.getPositionForSection(1));

        DrawerScreen.tap(row("Maps"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.b.maps", started.getComponent().getPackageName());
    }

    @Test
    public void letterBarScrollsToTheTouchedLetterAsFarAsTheListGoes() throws Exception {
        for (String name : Arrays.asList("Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliett", "Kilo", "Lima")) {
            FakeApps.install("com.n." + name.toLowerCase(), "com.n." + name.toLowerCase() + ".Main", name);
        }
        // Clearing loaded and the app cache makes the page load the apps again, now including the
        // nine added ones.
        AppInfo.loaded = false;
        LauncherCacheManager.clearAppCache(activity);
        DrawerScreen.await(() -> AppInfo.loaded);
        DrawerScreen.idle();
        IndexFastScrollRecyclerView list = AllAppsFragment.appRecyclerView;
        // The list is drawn once onto a bitmap of its own size before its letter bar is touched.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // The bar holds the 11 letters C to M: F is the fourth, M the last.
        touchLetter(list, 3);
        // Touching letter F brings Foxtrot to the very top of the list.
        assertEquals("Foxtrot", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(0, list.getChildAt(0).getTop());
        // M is the last letter and Maps the last app, so the list stops at its end. Maps ends at
        // the bottom edge instead of reaching the top.
        touchLetter(list, 10);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Maps", ((TextView) last.findViewById(R.id.title)).getText().toString());
        assertEquals(list.getHeight(), last.getBottom());
    }

    private static void touchLetter(IndexFastScrollRecyclerView list, int letter) {
        long now = SystemClock.uptimeMillis();
        // The touch lands 15 dp in from the right edge, on the letter bar.
        float x = list.getWidth() - 15 * list.getResources().getDisplayMetrics().density;
        // The bar is taken to span the list's full height, cut into 11 equal bands, and y is the
        // middle of the chosen band. For example, letter 3 gives 3.5 / 11 of the height. Only a
        // down event is sent.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, list.getHeight() * (letter + 0.5f) / 11, 0));
        DrawerScreen.idle();
    }

    @Test
    public void textOnlyListStillShowsTheNotificationBadge() {
        // A badge count of 1 for the chat app is put straight into the listener's shared map.
        MyNotificationService.counts.put("com.c.chat", 1);
        MainActivity.getSharedPreferences(activity).edit().putBoolean("text_only_mode", true).commit();
        AllAppsFragment.closeButton.performClick();
        DrawerScreen.idle();
        // layoutTwo switches the list to its simple form, as the last test checks, which rebuilds
        // the rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutTwo).performClick();
        DrawerScreen.idleFor(100);
        // The map is process-wide, so it is emptied once the rows are bound. The badges checked
        // below were set during that bind.
        MyNotificationService.counts.clear();
        // In text-only mode the icon is hidden, yet the badge marker still shows for the app that
        // has a count.
        assertEquals(View.GONE, row("Chat").findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, row("Chat").findViewById(R.id.notificationMarker).getVisibility());
        assertEquals(View.GONE, row("Maps").findViewById(R.id.notificationMarker).getVisibility());
    }

    @Test
    public void settingsSheetHidesNamesAndHeaderOpensSettings() {
        AllAppsFragment.closeButton.performClick();
        DrawerScreen.idle();
        Switch names = ShadowDialog.getLatestDialog().findViewById(R.id.switch1);
        // Names start shown, and unchecking the switch writes all_apps_name_show as false to
        // "Mypref".
        assertTrue(names.isChecked());
        names.setChecked(false);
        DrawerScreen.idle();
        assertFalse(activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("all_apps_name_show", true));
        // INVISIBLE hides the title but keeps its space in the row.
        assertEquals(View.INVISIBLE, AllAppsFragment.appRecyclerView.getChildAt(0).findViewById(R.id.title).getVisibility());

        SeekBar scale = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar1);
        // Progress 2 is the stored default, and at progress 4 the icon is drawn at scale 1.0.
        assertEquals(2, scale.getProgress());
        scale.setProgress(4);
        DrawerScreen.idleFor(100);
        assertEquals(4, MainActivity.getSharedPreferences(activity).getInt("all_apps_icon_scale_size", 2));
        assertEquals(1.0f, AllAppsFragment.appRecyclerView.getChildAt(0).findViewById(R.id.icon).getScaleX(), 0.001f);

        ShadowDialog.getLatestDialog().findViewById(R.id.layoutTwo).performClick();
        assertTrue(MainActivity.getSharedPreferences(activity).getBoolean("setAllAppsListSimple", false));
        DrawerScreen.idleFor(100);
        // The simple list still shows all three apps along with their titles.
        assertEquals(3, AllAppsFragment.appRecyclerView.getChildCount());
        assertEquals("Chat", ((TextView) row("Chat").findViewById(R.id.title)).getText().toString());

        // The header's search button opens SettingsPage.
        AllAppsFragment.searchButton.performClick();
        assertEquals(SettingsPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Tapping the toolbar returns the outer pager to page 1 and, once its pages settle, the
        // inner pager to page 0.
        AllAppsFragment.toolbar.performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        DrawerScreen.idleFor(300);
        ScreenPagerFragment pager = (ScreenPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertEquals(0, pager.pager.getCurrentItem());
    }
}
