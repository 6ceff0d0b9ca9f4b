/*
 * Robolectric tests drive EditIconActivity from an intent carrying the app's name, launch
 * activity, package and component string, with one launcher app and one icon-pack app installed.
 * The open() helper resets the process through LooksTests, installs both apps and sets up the
 * screen, so each test starts from the same state. The tests cover the unpaid path, where choosing
 * an icon offers an upgrade dialog and saves nothing, and the paid path, which stores one entry
 * and starts MainActivity. They also cover the line-icons notice and check that a stored entry is
 * the icon UiHelpers.loadIconFromSource returns.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.LooksTests;

/** Job 31: the per-app icon editor, started as the home screen's "customise" drop starts it. */
@RunWith(RobolectricTestRunner.class)
public class EditIconActivityTest {

    /**
     * Builds and sets up the editor for the Camera app; the compareString extra is the component's
     * toString form, which later becomes the first part of a stored custom-icon entry.
     */
    private static EditIconActivity open() throws Exception {
        LooksTests.freshProcess();
        LooksTests.installApp("org.example.camera", "Camera", "org.example.camera.Main", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // The second app declares only the org.adw.launcher.THEMES action with no category; the
        // first test expects it to appear as the single pack row, not as an app.
        LooksTests.installApp("org.example.iconpack", "Neon Icons", "org.example.iconpack.Main", "org.adw.launcher.THEMES", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditIconActivity.class)
                .putExtra("appname", "Camera")
                .putExtra("launchname", "org.example.camera.Main")
                .putExtra("packagename", "org.example.camera")
                .putExtra("compareString", "ComponentInfo{org.example.camera/org.example.camera.Main}");
        // Fails early if EditIconActivity does not resolve from the manifest, so a missing
        // declaration shows here rather than as a setup crash.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(EditIconActivity.class, intent).setup().get();
    }

    @Test
    public void showsOwnIconAndPacksChoosingNeedsUpgradeAndPackOpensItsIcons() throws Exception {
        EditIconActivity screen = open();
        // One row for the app's own icon, and one child in iconContainer for the single installed
        // pack.
        assertEquals(1, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(1, screen.iconContainer.getChildCount());
        // The pack view is a ViewGroup whose second child is its label, so this cast depends on
        // that layout order.
        TextView packLabel = (TextView) ((android.view.ViewGroup) screen.iconContainer.getChildAt(0)).getChildAt(1);
        assertEquals("Neon Icons", packLabel.getText().toString());

        // Compares dialog identity before and after the tap; a different latest dialog means the
        // upgrade offer was shown, and the empty list confirms nothing was saved.
        Dialog before = ShadowDialog.getLatestDialog();
        LooksTests.row(screen.recyclerView, 0).findViewById(R.id.search_icon).performClick();
        assertNotSame("unpaid: upgrade offered", before, ShadowDialog.getLatestDialog());
        assertEquals(0, UiHelpers.getCustomIconsList(screen).size());

        // Tapping the pack starts ShowAllIcons with the pack's package in the "pack" extra, and
        // that started intent is then used to build the grid screen.
        screen.iconContainer.getChildAt(0).performClick();
        Intent all = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowAllIcons.class.getName(), all.getComponent().getClassName());
        assertEquals("org.example.iconpack", all.getStringExtra("pack"));
        ShowAllIcons icons = Robolectric.buildActivity(ShowAllIcons.class, all).setup().get();
        assertEquals("Neon Icons", ((TextView) icons.findViewById(R.id.all_icons_title)).getText().toString());

        // A pack icon as the grid lists it: tapping it offers the upgrade and saves nothing.
        LooksTests.waitUntil("grid read", () -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            return icons.recyclerView.getAdapter() != null;
        });
        IconEntry star = new IconEntry();
        star.id = R.drawable.ic_star;
        // Replaces the loaded adapter with one holding a single IconEntry that points at a local
        // drawable, so row 0 is known whatever the pack's resources contain.
        icons.recyclerView.setAdapter(new zennotec.launcher.orbitui.ui.AppListAdapter(icons, icons, new java.util.ArrayList<>(java.util.Collections.singletonList(star)), 4));
        before = ShadowDialog.getLatestDialog();
        LooksTests.row(icons.recyclerView, 0).findViewById(R.id.search_icon).performClick();
        assertNotSame("unpaid: upgrade offered", before, ShadowDialog.getLatestDialog());
        assertEquals(0, UiHelpers.getCustomIconsList(icons).size());
        // The unpaid tap must leave the grid open.
        assertTrue(!icons.isFinishing());
    }

    @Test
    public void lineIconsModeOnlyExplainsAndCloses() throws Exception {
        LooksTests.freshProcess();
        MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("line_icons_mode", true).commit();
        EditIconActivity screen = open();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.okButton).performClick();
        assertTrue(!notice.isShowing() && screen.isFinishing());
    }

    @Test
    public void paidUserChoosesTheAppsOwnIconAndLauncherRestarts() throws Exception {
        EditIconActivity screen = open();
        // The paid flag is set after setup and still applies to the next tap, so it is read when
        // an icon is chosen.
        UiHelpers.setOrbitPrime(screen, true);
        LooksTests.row(screen.recyclerView, 0).findViewById(R.id.search_icon).performClick();
        // The saved entry joins compareString, the package that holds the icon and a drawable id
        // with //, and the app's own icon uses id 0.
        assertEquals(java.util.Collections.singletonList(
                        "ComponentInfo{org.example.camera/org.example.camera.Main}//org.example.camera//0"),
                UiHelpers.getCustomIconsList(screen));
        assertTrue(screen.isFinishing());
        // After saving, the editor finishes and starts MainActivity so the home screen picks up
        // the new icon.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedChoiceIsTheIconTheLauncherLoadsForThatApp() throws Exception {
        EditIconActivity screen = open();
        // An entry as the editor and ShowAllIcons store it: component // resource package // drawable id.
        new HomeAppsStore(screen).saveList(UiHelpers.customIconsKey, new java.util.ArrayList<>(java.util.Collections.singletonList(
                "ComponentInfo{org.example.camera/org.example.camera.Main}//" + screen.getPackageName() + "//" + R.drawable.ic_star)));
        // Reads back an entry written straight through HomeAppsStore, bypassing the editor; the
        // loader must match the camera component and inflate R.drawable.ic_star from this
        // package's resources.
        android.graphics.drawable.Drawable icon = UiHelpers.loadIconFromSource(screen, "org.example.camera", "org.example.camera.Main", "default_app", null);
        assertEquals(R.drawable.ic_star, Shadows.shadowOf(icon).getCreatedFromResId());
    }
}
