/*
 * Robolectric tests for editing the home slots by drag and for the folder dialog, driven through
 * the HomeScreen helper. setUp clears shared state and installs three launchable apps. start
 * stores slot entries in the honey comb style, launches MainActivity and finds the HomeFragment. A
 * slot is picked up by a long press, which must tag it for dragging and show the edit menu. It is
 * then dropped on another slot or on the remove, uninstall or privacy target, and each test checks
 * the stored slot list, the started intent or the latest dialog. Folder tests tap a folder slot
 * and work its dialog views directly, using layOut and clickText so RecyclerView rows are bound
 * and can be found.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.UninstallOtherAppsActivity;

/** Job 10: edit the home by drag (swap, remove, uninstall, privacy) and the folder dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeEditTest {

    /**
     * ALPHA is a whole slot entry, while A and B are folder member entries with a label field; a
     * TAG_FOLDER entry joins its members with ",,".
     */
    static final String ALPHA = "TAG_APP//com.example.alpha//com.example.alpha.Main//0";
    static final String A = "APP_PACK//com.example.alpha//com.example.alpha.Main//Alpha//0";
    static final String B = "APP_PACK//com.example.beta//com.example.beta.Main//Beta//0";

    MainActivity activity;
    HomeFragment home;

    /**
     * reset has to run before the installs so each test starts from empty caches. Exactly three
     * apps are installed because the folder tests wait for AllAppsFragment.appList to reach size
     * 3.
     */
    @Before
    public void setUp() throws Exception {
        HomeScreen.reset();
        HomeScreen.install("com.example.alpha", "com.example.alpha.Main", "Alpha");
        HomeScreen.install("com.example.beta", "com.example.beta.Main", "Beta");
        HomeScreen.install("com.supercell.clashofclans", "com.supercell.Game", "Clash");
    }

    /**
     * The slots have to be stored before the activity starts, because the home reads them when it
     * is built. HomeFragment.homeContainer is only usable once start has returned.
     */
    private void start(String... slots) {
        HomeScreen.slots("honey comb", slots);
        activity = HomeScreen.start();
        home = FragmentManager.findFragment(HomeFragment.homeContainer);
    }

    /** Long-presses slot i (the drag starts and the edit menu shows) and returns the dragged view. */
    private View pickUp(int i) {
        // slot matches on the id of the slot's first child, so i is the index in the stored list,
        // not the child position in the layout.
        View dragged = HomeScreen.slot(i);
        HomeScreen.longPress(dragged);
        // Without this check a later drop could pass without any drag ever having begun.
        assertEquals("HOME_APPS_DRAG_TAG", dragged.getTag());
        assertEquals(View.VISIBLE, home.editMenu.getVisibility());
        return dragged;
    }

    @Test
    public void dropOnEmptySlotSwapsAndRemoveEmptiesTheSlot() {
        // Worked case: the stored list [ALPHA, empty] becomes [empty, ALPHA] when slot 0 is
        // dropped on slot 1. Removing slot 1 then writes the empty marker in its place, so the
        // list keeps its length of 2 instead of shrinking.
        start(ALPHA, "tag_empty@tag_empty");

        HomeScreen.drop(pickUp(0), HomeScreen.slot(1));
        assertEquals(Arrays.asList("tag_empty@tag_empty", ALPHA), HomeScreen.storedSlots());
        assertEquals("com.example.alpha", HomeScreen.slot(1).getContentDescription());

        HomeScreen.drop(pickUp(1), home.removeSlot);
        assertEquals(Arrays.asList("tag_empty@tag_empty", "tag_empty@tag_empty"), HomeScreen.storedSlots());
    }

    @Test
    public void dropOnUninstallStartsTheUninstallerForThatApp() {
        start(ALPHA);

        HomeScreen.drop(pickUp(0), home.uninstallSlot);
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be read only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UninstallOtherAppsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.alpha", started.getStringExtra("package_name"));
    }

    @Test
    public void lockingFromThePrivacyOptionNeedsPrime() {
        start(ALPHA);

        // Dropping on the privacy target opens a dialog. The assertions below show that clicking
        // this button closes that dialog, opens a different one, and leaves the package out of the
        // APP_LOCKER list.
        HomeScreen.drop(pickUp(0), home.privacySlot);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.remove_from_homescreen).performClick();
        HomeScreen.idle();

        assertFalse(privacy.isShowing());
        // This proves a second dialog was created, rather than relying on the state of the privacy
        // dialog.
        assertNotSame(privacy, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(HomeScreen.store().loadList("APP_LOCKER").contains("com.example.alpha"));
    }

    @Test
    public void folderDialogReordersAndSavesOnClose() {
        // A folder with two members, so the dialog's grid adapter reports 2 items.
        start("TAG_FOLDER//Work//" + A + ",," + B);

        HomeScreen.tap(HomeScreen.slot(0));
        // The folder dialog is opened after a short delay, so the looper is advanced by 100 ms
        // before reading the latest dialog.
        HomeScreen.idleFor(100);
        Dialog folder = ShadowDialog.getLatestDialog();
        RecyclerView grid = folder.findViewById(R.id.folder_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The ItemTouchHelper is assumed to be the grid's first item decoration. Its private
        // mCallback field is read by reflection so onMove can be called directly instead of
        // performing a touch drag.
        ItemTouchHelper helper = (ItemTouchHelper) grid.getItemDecorationAt(0);
        ItemTouchHelper.Callback reorder = ReflectionHelpers.getField(helper, "mCallback");
        reorder.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        // The new order is written only when the dialog closes; idle lets the dismiss handling
        // run. Moving position 0 onto 1 stores the members as B then A.
        folder.dismiss();
        HomeScreen.idle();

        assertEquals(Arrays.asList("TAG_FOLDER//Work//" + B + ",," + A), HomeScreen.storedSlots());
    }

    @Test
    public void folderAddAppsBySelectionAndByPresetCategory() throws InterruptedException {
        start("TAG_FOLDER//Work//" + A);
        // The app list is filled off the main thread, so the test waits until all three installed
        // apps are listed before opening any selection dialog.
        HomeScreen.await(() -> AllAppsFragment.appList != null && AllAppsFragment.appList.size() == 3);
        HomeScreen.tap(HomeScreen.slot(0));
        HomeScreen.idleFor(100);

        // Select app: tick Beta in the app list (labelled with its package here), then Done.
        ShadowDialog.getLatestDialog().findViewById(R.id.backButton).performClick();
        // The menu items are found by position: child 1 of the menu's root is the select option
        // here, and child 2 (in importCategory) is the category option. Reordering the menu breaks
        // both tests.
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        RecyclerView apps = select.findViewById(R.id.dialog_apps_rv);
        // findViewHolderForAdapterPosition returns null for rows that were never bound, so the
        // list is laid out first and the null check below is still kept.
        layOut(apps);
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = apps.findViewHolderForAdapterPosition(i);
            if (row != null && "com.example.beta".contentEquals(((android.widget.TextView) row.itemView.findViewById(R.id.app_label)).getText())) {
                row.itemView.performClick();
            }
        }
        // Done is found by its string resource text, not by view id.
        clickText(select.getWindow().getDecorView(), activity.getString(R.string.done));
        HomeScreen.idle();
        String folder = HomeScreen.storedSlots().get(0);
        // Only the prefix is checked because the label field of the appended Beta entry is not
        // fixed. Alpha stays first and Beta is appended after it.
        assertTrue(folder, folder.startsWith("TAG_FOLDER//Work//" + A + ",,APP_PACK//com.example.beta//com.example.beta.Main//"));

        // Add by category: "Games" reads the bundled games.txt; the installed game joins the folder.
        importCategory("Games");
        folder = HomeScreen.storedSlots().get(0);
        // The game is appended as the third member. "[^,]*" lets its label be any text that does
        // not run into another member's ",," separator.
        assertTrue(folder, folder.matches("TAG_FOLDER//Work//" + A + ",,APP_PACK//com.example.beta//.*,,APP_PACK//com.supercell.clashofclans//com.supercell.Game//[^,]*"));
    }

    @Test
    public void importingACategoryTwiceAddsNothingTheSecondTime() throws InterruptedException {
        start("TAG_FOLDER//Work//" + A);
        HomeScreen.await(() -> AllAppsFragment.appList != null && AllAppsFragment.appList.size() == 3);
        HomeScreen.tap(HomeScreen.slot(0));
        HomeScreen.idleFor(100);
        // The Tools list holds one installed package and one that was never installed. The first
        // import appends only Beta, and the second finds Beta already present and adds nothing.
        HomeScreen.store().saveList("Tools", new java.util.ArrayList<>(Arrays.asList("com.example.beta", "com.example.gone")));

        importCategory("Tools");
        String once = HomeScreen.storedSlots().get(0);
        assertTrue(once, once.matches("TAG_FOLDER//Work//" + A + ",,APP_PACK//com.example.beta//com.example.beta.Main//[^,]*"));
        importCategory("Tools");
        assertEquals(once, HomeScreen.storedSlots().get(0));
        // On the second import the stored entry is unchanged, and the toast names the category.
        assertEquals("No new apps to add from Tools", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** From the open folder dialog: back button, "Add by Category", then the named category. */
    private void importCategory(String name) {
        // This assumes the folder dialog is the latest dialog. Its back button opens the menu
        // dialog that is read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.backButton).performClick();
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(2).performClick();
        // The category has to match its shown text exactly.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
        HomeScreen.idle();
    }

    /** Lays a list out tall enough for every row to be bound. */
    static void layOut(View list) {
        // Exact specs of 320 by 3000 give enough height for every row of these short lists to be
        // laid out. measure has to come before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
    }

    /** Clicks the first view under root showing exactly this text. */
    static boolean clickText(View root, String text) {
        // contentEquals compares the displayed CharSequence, which may not be a String, by its
        // characters. The search is depth-first, and the first match stops it with true.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
            return true;
        }
        // A RecyclerView has no row children until it is laid out, so it is laid out before its
        // children are searched.
        if (root instanceof RecyclerView) layOut(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
