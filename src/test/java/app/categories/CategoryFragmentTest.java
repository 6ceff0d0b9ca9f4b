/*
 * Drives the launcher's categories page under Robolectric, with apps installed through FakeApps,
 * and checks it through the MAIN_CAT_LIST store and the adapter's cards. openCategoriesPage
 * installs three apps, starts the launcher and switches the inner pager to the categories page.
 * Every test calls it, after seeding the store where a test does, because the page reads the store
 * when it loads. The stored lines are flat: a "CAT_NAME//" line opens a category, and the
 * "APP_PACK//package##class##user" lines after it are that category's apps. Once the page has
 * saved the list, a label sits between class and user. The tests click cards, dialogs and drag
 * callbacks directly and wait for the results through DrawerScreen.
 */
package app.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.launcher.home.ScreenPagerFragment;
import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

/** Job 18: the categories page shows a card per category; a card opens its apps; add, edit, remove. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})
public class CategoryFragmentTest {

    private MainActivity activity;
    private CategoryFragment page;

    private void openCategoriesPage() throws Exception {
        FakeApps.install("com.whatsapp", "com.whatsapp.Main", "WhatsApp");
        FakeApps.install("com.spotify.music", "com.spotify.music.Main", "Spotify");
        FakeApps.install("com.b.maps", "com.b.maps.Main", "Maps");
        activity = DrawerScreen.start();
        // The outer pager's fragment is found by the "android:switcher:" tag that a
        // FragmentPagerAdapter gives position 1 of the R.id.viewPager pager.
        ScreenPagerFragment pager = (ScreenPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // Item 2 of the inner pager is the categories page, and false jumps there without the
        // scroll animation.
        pager.pager.setCurrentItem(2, false);
        DrawerScreen.idle();
        // The tag "f2" is the page with item id 2, in the "f" plus id form that ViewPager2's
        // fragment adapter uses.
        page = (CategoryFragment) pager.getChildFragmentManager().findFragmentByTag("f2");
        // await keeps idling the main looper until the adapter has cards, for at most 10 s. The
        // extra second lets the posted work that follows settle.
        DrawerScreen.await(() -> page.appAdapter.getItemCount() > 0);
        DrawerScreen.idleFor(1000);
    }

    private ArrayList<String> stored() {
        // Reads the lines as the page last saved them, which can differ from what the adapter
        // shows.
        return new HomeAppsStore(activity).loadList("MAIN_CAT_LIST");
    }

    private ArrayList<String> cards() {
        ArrayList<String> names = new ArrayList<>();
        // A card's key is its category name without the "CAT_NAME//" prefix, which is the form the
        // assertions compare.
        for (Object category : page.appAdapter.categories) names.add(((CategoryData) category).key);
        return names;
    }

    /** The view under root that shows text, or null. */
    static View withText(View root, String text) {
        // The search is depth-first in child order, so the first match wins. The text must match
        // in full, and any TextView subclass, such as a Button, counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void reload(int cards) throws InterruptedException {
        // Waiting for an exact card count shows that an add or remove has reloaded the page. The
        // second of idling then covers what the reload posts.
        DrawerScreen.await(() -> page.appAdapter.getItemCount() == cards);
        DrawerScreen.idleFor(1000);
    }

    @Test
    public void firstRunSeedsCategoriesAndACardOpensItsAppsWhichLaunch() throws Exception {
        openCategoriesPage();
        // On a first run the page seeds three categories and puts two of the installed apps under
        // Social and Music. Maps is installed but lands in no category, and the seeded lines carry
        // no label.
        assertEquals(Arrays.asList("CAT_NAME//Social", "APP_PACK//com.whatsapp##com.whatsapp.Main##" + android.os.Process.myUserHandle(),
                "CAT_NAME//Music", "APP_PACK//com.spotify.music##com.spotify.music.Main##" + android.os.Process.myUserHandle(),
                "CAT_NAME//Shopping"), stored());
        assertEquals(Arrays.asList("Social", "Music", "Shopping"), cards());

        // Tapping a card opens a dialog with the category's apps, and each app tile is the parent
        // of its label.
        withText(page.appList, "Social").performClick();
        DrawerScreen.idle();
        View dialogRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View tile = (View) withText(dialogRoot, "WhatsApp").getParent();
        // The long press shows the static shared app popup, which is dismissed before the tile is
        // tapped.
        assertTrue(tile.performLongClick());
        assertTrue(zennotec.launcher.orbitui.ui.customs.AppPopups.popupWindow.isShowing());
        zennotec.launcher.orbitui.ui.customs.AppPopups.dismissPopup();
        tile.performClick();
        // The launch happens in posted work, so the looper is idled before the started activity is
        // read.
        DrawerScreen.idleFor(1000);
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void menuAddsAPresetCategoryAndEditModeRemovesOne() throws Exception {
        openCategoriesPage();
        // The menu dialog lists categories to add. The row that holds the text of the given string
        // resource is clicked, because the text's parent is the clickable row, and the store's
        // last line then shows which category it added.
        page.menuIcon.performClick();
        ((View) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2131820701)).getParent()).performClick();
        reload(4);
        // A new category goes at the end of the store, with no app lines after it.
        assertEquals("CAT_NAME//Business", stored().get(stored().size() - 1));
        assertEquals(Arrays.asList("Social", "Music", "Shopping", "Business"), cards());

        // Edit mode shows a remove button tagged "REMOVE_BTN" on the cards, and half a second lets
        // it appear.
        page.editIcon.performClick();
        DrawerScreen.idleFor(500);
        View musicCard = (View) withText(page.appList, "Music").getParent();
        View remove = musicCard.findViewWithTag("REMOVE_BTN");
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        reload(3);
        assertEquals(Arrays.asList("Social", "Shopping", "Business"), cards());
        // Removing the card also drops its name line from the store.
        assertTrue(!stored().contains("CAT_NAME//Music"));
    }

    @Test
    public void checklistAddsACheckedAppToTheCategory() throws Exception {
        openCategoriesPage();
        withText(page.appList, "Social").performClick();
        DrawerScreen.idle();
        ViewGroup panel = (ViewGroup) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Social").getParent();
        // Child 1 of the panel that holds the dialog's title opens a checklist of apps to choose
        // from.
        panel.getChildAt(1).performClick();
        // The checklist fills asynchronously, so the test waits for the Maps row to appear.
        DrawerScreen.await(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Maps") != null);
        View checklist = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) withText(checklist, "Maps").getParent()).performClick();
        // The click above checked the Maps row, and this click on the view showing the given
        // string resource confirms the choice.
        withText(checklist, activity.getString(2131820853)).performClick();
        DrawerScreen.await(() -> stored().contains("APP_PACK//com.b.maps##com.b.maps.Main##Maps##" + android.os.Process.myUserHandle()));
        ArrayList<String> list = stored();
        // The new labelled line goes straight after Social's existing app: Social is at i, the
        // seeded chat app at i + 1 and Maps at i + 2.
        assertEquals(list.indexOf("CAT_NAME//Social") + 2, list.indexOf("APP_PACK//com.b.maps##com.b.maps.Main##Maps##" + android.os.Process.myUserHandle()));
    }

    @Test
    public void storedLinesAreGroupedByCategorySkippingMissingHiddenAndRepeatedApps() throws Exception {
        String me = android.os.Process.myUserHandle().toString();
        FakeApps.install("com.x.secret", "com.x.secret.Main", "Secret");
        HomeAppsStore store = new HomeAppsStore(DrawerScreen.app());
        store.saveList("hidden_apps_list", new ArrayList<>(Arrays.asList("com.x.secret")));
        // The store is seeded before the page opens with: an app line ahead of any category, an
        // uninstalled package, a second line for Maps' package under another class, a hidden
        // package, and a second Work heading.
        store.saveList("MAIN_CAT_LIST", new ArrayList<>(Arrays.asList(
                "APP_PACK//com.whatsapp##com.whatsapp.Main##" + me,
                "CAT_NAME//Work",
                "APP_PACK//com.b.maps##com.b.maps.Main##" + me,
                "APP_PACK//com.gone.app##com.gone.app.Main##" + me,
                "APP_PACK//com.b.maps##com.b.maps.Other##" + me,
                "APP_PACK//com.x.secret##com.x.secret.Main##" + me,
                "CAT_NAME//Fun",
                "CAT_NAME//Work",
                "APP_PACK//com.spotify.music##com.spotify.music.Main##Spotify##" + me)));
        openCategoriesPage();

        // Only the named categories become cards, and each only once. The leading app line has no
        // category, and the repeated Work heading adds no card.
        assertEquals(Arrays.asList("Work", "Fun"), cards());
        // Work keeps Maps only under its Main class, and the missing and hidden packages are
        // skipped. The app after the repeated heading joins the first Work card.
        ArrayList<AppItem> work = ((CategoryData) page.appAdapter.categories.get(0)).apps;
        assertEquals(2, work.size());
        assertEquals("com.b.maps.Main", work.get(0).className);
        assertEquals("Maps", work.get(0).label);
        assertEquals("Spotify", work.get(1).label);
        // userSerial holds the user text exactly as it appears in the last part of the stored
        // line.
        assertEquals(me, work.get(1).userSerial);
        assertTrue(((CategoryData) page.appAdapter.categories.get(1)).apps.isEmpty());
    }

    @Test
    public void draggedCardOrderIsSavedWithEachCategoryKeepingItsApps() throws Exception {
        openCategoriesPage();
        page.editIcon.performClick();
        DrawerScreen.idleFor(500);
        // Drives the card drag callback directly: it moves the card at position 2 (Shopping) to 0,
        // then calls clearView, after which the order is read from the store.
        CategoryOrderCallback drag = new CategoryOrderCallback(page);
        androidx.recyclerview.widget.RecyclerView.ViewHolder shopping = page.appList.findViewHolderForAdapterPosition(2);
        drag.onMove(page.appList, shopping, page.appList.findViewHolderForAdapterPosition(0));
        drag.clearView(page.appList, shopping);

        String me = android.os.Process.myUserHandle().toString();
        // Each category line moves together with the app lines below it, and the saved lines now
        // carry labels.
        assertEquals(Arrays.asList("CAT_NAME//Shopping",
                "CAT_NAME//Social", "APP_PACK//com.whatsapp##com.whatsapp.Main##WhatsApp##" + me,
                "CAT_NAME//Music", "APP_PACK//com.spotify.music##com.spotify.music.Main##Spotify##" + me), stored());
    }

    @Test
    public void appsDraggedInsideACategoryKeepTheirNewOrderWhenItCloses() throws Exception {
        String me = android.os.Process.myUserHandle().toString();
        // Work holds Maps and then the chat app, both in unlabelled lines.
        new HomeAppsStore(DrawerScreen.app()).saveList("MAIN_CAT_LIST", new ArrayList<>(Arrays.asList("CAT_NAME//Work",
                "APP_PACK//com.b.maps##com.b.maps.Main##" + me, "APP_PACK//com.whatsapp##com.whatsapp.Main##" + me)));
        openCategoriesPage();
        withText(page.appList, "Work").performClick();
        DrawerScreen.idleFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's tile RecyclerView is found by walking up the parents from the Maps label.
        android.view.ViewParent tiles = withText(dialog.getWindow().getDecorView(), "Maps").getParent();
        while (!(tiles instanceof androidx.recyclerview.widget.RecyclerView)) tiles = tiles.getParent();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) tiles;
        // The callback is given the card adapter's iconAdapter and the view holders of the
        // dialog's list.
        CategoryDragCallback drag = new CategoryDragCallback(page.appAdapter.iconAdapter);
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        // The new order is checked only after the dialog closes, which is when the test expects it
        // to have been saved.
        dialog.dismiss();
        DrawerScreen.idle();

        assertEquals(Arrays.asList("CAT_NAME//Work", "APP_PACK//com.whatsapp##com.whatsapp.Main##WhatsApp##" + me,
                "APP_PACK//com.b.maps##com.b.maps.Main##Maps##" + me), stored());
    }
}
