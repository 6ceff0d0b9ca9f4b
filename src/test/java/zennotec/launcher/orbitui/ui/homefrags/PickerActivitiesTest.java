/*
 * Tests three pickers against three fake installed apps loaded by DrawerScreen.start.
 * AppPickerActivity returns the tapped app's package, activity and user in its result intent,
 * MultiAppPickerActivity rewrites the saved home_apps_list, and IconPickerActivity returns a
 * chosen glyph with its name and brand flag. The @Before step saves a home list with Camera in
 * slot 0, an empty slot 1 and Chat in slot 2, so every test starts from that layout. Home entries
 * join TAG_APP, package, activity and user handle with //.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

/** Job 20: the app picker returns one app, the multi picker fills home slots, the icon picker a glyph. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})
public class PickerActivitiesTest {

    // The value that marks an unfilled slot in home_apps_list.
    private static final String EMPTY = "tag_empty@tag_empty";
    // The user handle's toString, the last part of each TAG_APP entry, which must match what the
    // pickers write.
    private final String me = Process.myUserHandle().toString();

    @Before
    public void launcherHasLoadedItsApps() throws Exception {
        FakeApps.install("com.b.maps", "com.b.maps.Main", "Maps");
        FakeApps.install("com.a.cam", "com.a.cam.Main", "Camera");
        FakeApps.install("com.c.chat", "com.c.chat.Main", "Chat");
        DrawerScreen.start();
        // Camera and Chat are already placed with a hole between them; the multi picker test
        // checks what happens to Camera's slot and to that hole.
        new HomeAppsStore(DrawerScreen.app()).saveList("home_apps_list",
                new ArrayList<>(Arrays.asList("TAG_APP//com.a.cam//com.a.cam.Main//" + me, EMPTY, "TAG_APP//com.c.chat//com.c.chat.Main//" + me)));
    }

    /** The row of a list (or grid cell) that shows text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // First tries the child's R.id.name TextView, then falls back to searching every
            // nested TextView, so the helper works for list rows and grid cells alike.
            if (child.findViewById(R.id.name) instanceof TextView && text.equals(((TextView) child.findViewById(R.id.name)).getText().toString())) return child;
            if (child instanceof ViewGroup && withText((ViewGroup) child, text)) return child;
        }
        // Throws instead of returning null, so a missing row fails the test with the text it
        // looked for.
        throw new AssertionError("no row " + text);
    }

    // Recursive depth-first search for a TextView anywhere under group whose text equals text
    // exactly.
    private static boolean withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return true;
            if (child instanceof ViewGroup && withText((ViewGroup) child, text)) return true;
        }
        return false;
    }

    @Test
    public void appPickerFiltersAndReturnsTheTappedApp() {
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.searchBar)).setText("ma");
        DrawerScreen.idleFor(100);
        // After 100 ms of filtering, "ma" matches only Maps out of Maps, Camera and Chat, so the
        // match ignores case.
        assertEquals(1, picker.appAdapter.getItemCount());
        row(picker.appListView, "Maps").performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result intent carries the tapped app's package, activity and user handle as extras.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("com.b.maps", result.getStringExtra("package_name"));
        assertEquals("com.b.maps.Main", result.getStringExtra("activity_name"));
        assertEquals(Process.myUserHandle(), result.getParcelableExtra("user_handle"));
    }

    @Test
    public void multiPickerKeepsPlacedAppsDropsUncheckedOnesAndFillsTheFirstHoles() {
        MultiAppPickerActivity picker = Robolectric.buildActivity(MultiAppPickerActivity.class).setup().get();
        // Apps already on the home list start checked, and the others start unchecked.
        assertEquals(View.VISIBLE, row(picker.appListView, "Camera").findViewById(R.id.checkIcon).getVisibility());
        assertEquals(View.GONE, row(picker.appListView, "Maps").findViewById(R.id.checkIcon).getVisibility());
        // Unchecking Camera frees slot 0 and checking Maps takes the first free slot, which is
        // that same slot; slot 1 stays EMPTY and Chat stays in slot 2.
        row(picker.appListView, "Camera").performClick();
        row(picker.appListView, "Maps").performClick();
        picker.confirmButton.performClick();

        assertEquals(Arrays.asList("TAG_APP//com.b.maps//com.b.maps.Main//" + me, EMPTY, "TAG_APP//com.c.chat//com.c.chat.Main//" + me),
                new HomeAppsStore(picker).loadList("home_apps_list"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void iconPickerSearchesTheOpenTabAndReturnsTheGlyph() {
        IconPickerActivity picker = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        picker.searchBox.setText("TA");
        DrawerScreen.idleFor(100);
        // After 100 ms of filtering, "TA" leaves two glyphs in the open tab, one of them named
        // delta, so this search also ignores case.
        assertEquals(2, picker.iconAdapter.getItemCount());
        ViewGroup grid = picker.findViewById(R.id.icon_grid);
        row(grid, "delta").performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result returns the glyph string, its name and a brand flag that is true for this
        // glyph.
        assertEquals("\u0394", result.getStringExtra("icon_unicode"));
        assertEquals("delta", result.getStringExtra("icon_name"));
        assertTrue(result.getBooleanExtra("icon_is_brand", false));
    }

    @Test
    public void pickerOpenedBeforeTheAppsAreLoadedSaysSoAndCloses() {
        // AllAppsFragment.appList is static state the pickers read; setting it to null reproduces
        // a picker opened before the apps are loaded, and the finally block restores it for later
        // tests.
        ArrayList<zennotec.launcher.orbitui.ui.AppInfo> loaded = app.launcher.home.AllAppsFragment.appList;
        app.launcher.home.AllAppsFragment.appList = null;
        try {
            AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
            assertTrue(picker.isFinishing());
            // Instead of showing an empty list, the picker shows this toast and finishes.
            assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Apps logic initializing, please wait..."));
        } finally {
            app.launcher.home.AllAppsFragment.appList = loaded;
        }
    }
}
