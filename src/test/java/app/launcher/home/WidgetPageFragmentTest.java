/*
 * Drives the launcher's widget page through its menu popup, picker dialog and arrange-mode rows,
 * and checks the stored "widget_page" list after each step. setUp resets the HomeScreen helper,
 * installs one app, describes a clock widget provider for it and takes the shadow
 * AppWidgetManager; each test registers that provider or bound ids before start() launches
 * MainActivity. Entries are stored as "TAG_WIDGET//id", with a "//large" suffix once a widget is
 * resized. The helpers chain: menu item 0 opens the picker, its first row picks the app, and the
 * first row of the app's widget list picks the clock.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 14: the widget page (outer page 0): add, arrange, resize and remove app widgets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPageFragmentTest {

    /**
     * Provider description for a widget of the one installed app; tests either list it as
     * installed or bind widget ids to it.
     */
    AppWidgetProviderInfo clock;
    /**
     * Shadow of the application's AppWidgetManager, where providers, bound ids and bind permission
     * are set up before the page starts.
     */
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        HomeScreen.reset();
        HomeScreen.install("com.example.alpha", "com.example.alpha.Main", "Alpha");
        clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.alpha", "com.example.alpha.ClockWidget");
        clock.providerInfo = new ActivityInfo();
        clock.providerInfo.packageName = "com.example.alpha";
        clock.providerInfo.name = "com.example.alpha.ClockWidget";
        clock.providerInfo.nonLocalizedLabel = "Clock";
        // Only works after the install call above, because getApplicationInfo throws
        // NameNotFoundException for a package the package manager does not know.
        clock.providerInfo.applicationInfo = HomeScreen.app().getPackageManager().getApplicationInfo("com.example.alpha", 0);
        clock.minWidth = 110;
        clock.minHeight = 40;
        // Taken from the same application context the launcher runs in, so providers and bound ids
        // added here are what the page reads.
        widgets = shadowOf(AppWidgetManager.getInstance(HomeScreen.app()));
    }

    private WidgetPageFragment start() {
        MainActivity activity = HomeScreen.start();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds outer page 0; the cast fails if that page is another fragment.
        return (WidgetPageFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
    }

    /** Opens the page's two-item menu and taps item i (0 add widget, 1 arrange). */
    private void menuItem(WidgetPageFragment page, int i) {
        // The button shows the static popupWindow, whose content view holds the menu items in
        // order; an index past the last item gives null and a NullPointerException.
        page.leftButton.performClick();
        ((ViewGroup) WidgetPageFragment.popupWindow.getContentView()).getChildAt(i).performClick();
        // Advances the main looper clock so work posted after the tap runs.
        HomeScreen.idleFor(200);
    }

    @Test
    public void addWidgetFromTheMenuPickerBindsAndShowsIt() throws Exception {
        widgets.addInstalledProvider(clock);
        // Binding is allowed here, so choosing the widget binds it at once instead of opening the
        // system bind screen.
        widgets.setAllowedToBindAppWidgets(true);
        WidgetPageFragment page = start();
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());

        Dialog picker = pickClockWidget(page);
        // Gives the posted add-and-save steps time to finish before the store is read.
        HomeScreen.idleFor(500);

        ArrayList stored = HomeScreen.store().loadList("widget_page");
        assertEquals(1, stored.size());
        assertTrue(((String) stored.get(0)).startsWith("TAG_WIDGET//"));
        assertFalse(picker.isShowing());
        assertEquals(1, page.widgetAdapter.getItemCount());
        assertEquals(View.GONE, page.emptyView.getVisibility());
    }

    /** Menu "add widget", then the first app in the picker dialog; returns the dialog. */
    private Dialog pickFirstApp(WidgetPageFragment page) throws InterruptedException {
        menuItem(page, 0);
        // The picker is shown from posted work, so the test waits until it is up rather than
        // reading it right after the tap.
        HomeScreen.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recyclerview_p);
        // A RecyclerView has no rows until it is measured and laid out; without this the view
        // holder lookup returns null.
        HomeEditTest.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return picker;
    }

    /** Menu "add widget", then the app and its widget in the picker dialog; returns the dialog. */
    private Dialog pickClockWidget(WidgetPageFragment page) throws InterruptedException {
        Dialog picker = pickFirstApp(page);
        RecyclerView list = picker.findViewById(R.id.recyclerview_p);
        // After an app is picked the same list switches to that app's widgets: the header ends in
        // " WIDGETS" and the alphabet index is hidden.
        assertTrue(((android.widget.TextView) picker.findViewById(R.id.header_text1)).getText().toString().endsWith(" WIDGETS"));
        assertEquals(View.GONE, picker.findViewById(R.id.layout_alphabet_right).getVisibility());
        // The list's content changed, so it is laid out again before its first row is read.
        HomeEditTest.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return picker;
    }

    @Test
    public void pickerCloseGoesBackFromWidgetsToAppsThenCloses() throws Exception {
        widgets.addInstalledProvider(clock);
        WidgetPageFragment page = start();
        Dialog picker = pickFirstApp(page);
        RecyclerView list = picker.findViewById(R.id.recyclerview_p);

        // The close button acts as a back step: first from the widget list to the app list, then
        // it closes the dialog.
        picker.findViewById(R.id.bt_p1).performClick();
        assertTrue(list.getAdapter() instanceof zennotec.launcher.orbitui.ui.AppListAdapter);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.layout_alphabet_right).getVisibility());
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.bt_p1).performClick();
        assertFalse(picker.isShowing());
    }

    /**
     * Binding is not allowed here, so picking the clock stores the id in pendingWidgetId and
     * starts the system bind screen; the stored id 12 contains the digit 1 of the new id, and the
     * new one must still be added.
     */
    @Test
    public void widgetBoundOnTheSystemScreenIsAddedOnReturnEvenBesideAnIdSharingItsDigits() throws Exception {
        widgets.addInstalledProvider(clock);
        HomeScreen.store().saveList("widget_page", new ArrayList<>(Arrays.asList("TAG_WIDGET//12")));
        widgets.addBoundWidget(12, clock);
        WidgetPageFragment page = start();
        // Makes the widget host hand out id 1 next, the id asserted as pending below.
        shadowOf(zennotec.launcher.orbitui.ui.MyApplication.widgetHost).setAppWidgetIdToAllocate(1);

        pickClockWidget(page);
        assertEquals(1, page.pendingWidgetId);
        Intent bind = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());

        // The system screen binds the widget; the launcher comes back without a result.
        widgets.addBoundWidget(1, clock);
        // Calling onResume directly stands for the return from the bind screen with no
        // onActivityResult; the new id is appended after the existing 12.
        page.onResume();
        assertEquals(Arrays.asList("TAG_WIDGET//12", "TAG_WIDGET//1"), HomeScreen.store().loadList("widget_page"));
    }

    @Test
    public void thirdWidgetNeedsPrime() {
        // Two widgets already stored; asking to add a third opens a different dialog instead of
        // the picker and adds nothing.
        HomeScreen.store().saveList("widget_page", new ArrayList<>(Arrays.asList("TAG_WIDGET//1", "TAG_WIDGET//2")));
        WidgetPageFragment page = start();

        menuItem(page, 0);
        Dialog prime = ShadowDialog.getLatestDialog();
        assertTrue(prime.isShowing());
        // The dialog has no picker list view, so it is not the widget picker.
        assertFalse(prime.findViewById(R.id.recyclerview_p) != null);
        assertEquals(2, HomeScreen.store().loadList("widget_page").size());
    }

    @Test
    public void arrangeModeMovesResizesAndRemovesWidgets() {
        widgets.addBoundWidget(1, clock);
        widgets.addBoundWidget(2, clock);
        HomeScreen.store().saveList("widget_page", new ArrayList<>(Arrays.asList("TAG_WIDGET//1", "TAG_WIDGET//2")));
        WidgetPageFragment page = start();

        // Menu item 1 turns on arrange mode, kept in the static dragging flag.
        menuItem(page, 1);
        assertTrue(WidgetPageFragment.dragging);
        HomeEditTest.layOut(page.widgetList);
        // The right arrow on the first row swaps it with the next, so the stored order 1, 2
        // becomes 2, 1.
        row(page, 0).arrowRight.performClick();
        assertEquals(Arrays.asList("TAG_WIDGET//2", "TAG_WIDGET//1"), HomeScreen.store().loadList("widget_page"));

        HomeEditTest.layOut(page.widgetList);
        // Two taps on the drag icon of widget 1, now in row 1, leave its entry with the "//large"
        // suffix; the size after a single tap is not checked here.
        row(page, 1).dragIcon.performClick();
        row(page, 1).dragIcon.performClick();
        assertEquals("TAG_WIDGET//1//large", HomeScreen.store().loadList("widget_page").get(1));

        // The preview icon in arrange mode removes that row's widget, here widget 2, leaving only
        // the resized widget 1.
        row(page, 0).previewIcon.performClick();
        HomeScreen.idleFor(500);
        assertEquals(Arrays.asList("TAG_WIDGET//1//large"), HomeScreen.store().loadList("widget_page"));

        // Back on this page leaves arrange mode; the rows drop their controls.
        MainActivity.viewPager.setCurrentItem(0, false);
        // The pager is set to this page first, so the back press is handled by the widget page and
        // ends arrange mode.
        page.getActivity().onBackPressed();
        HomeScreen.idle();
        assertFalse(WidgetPageFragment.dragging);
        HomeEditTest.layOut(page.widgetList);
        assertEquals(View.GONE, row(page, 0).previewIcon.getVisibility());
    }

    /**
     * Returns null for a position that is not laid out, so callers lay the list out first.
     */
    private static PageViewHolder row(WidgetPageFragment page, int position) {
        return (PageViewHolder) page.widgetList.findViewHolderForAdapterPosition(position);
    }
}
