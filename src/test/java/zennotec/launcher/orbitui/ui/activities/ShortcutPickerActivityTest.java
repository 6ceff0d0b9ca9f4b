/*
 * Checks ShortcutPickerActivity, which lists activities answering ACTION_CREATE_SHORTCUT, asks the
 * chosen one for a shortcut and writes the result into home_apps_list. The first test goes end to
 * end: it installs two such apps, long-presses the home layout, opens the quick settings panel and
 * the picker from it, filters by search text and picks a row. It then feeds back a result and
 * checks both the stored entry and the redrawn home slot. The second test builds the picker alone
 * over a one-slot list and checks that a cancelled result and a nameless one change nothing.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

/** Job 37: add a shortcut from the quick settings panel into the first free home slot. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPickerActivityTest {

    /** An app whose activity answers ACTION_CREATE_SHORTCUT. */
    private static void installShortcutApp(String pkg, String label) {
        // The app is registered three ways: the package, an exported activity carrying the label,
        // and an ACTION_CREATE_SHORTCUT intent filter on it. Together these let a query for that
        // action find it and show the label.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Shortcut";
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Shadows.shadowOf(pm).installPackage(info);
        Shadows.shadowOf(pm).addOrUpdateActivity(activity);
        Shadows.shadowOf(pm).addIntentFilterForActivity(new ComponentName(pkg, activity.name), new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
    }

    /** The view carrying slot index i on the home screen (the first child of its slot), or null. */
    private static android.view.View homeSlot(int i) {
        // Each child of the home group is taken as a slot container whose first child carries the
        // slot index as its view id; empty containers are skipped.
        android.view.ViewGroup group = app.launcher.home.HomeFragment.findHomeGroup();
        for (int c = 0; c < group.getChildCount(); c++) {
            android.view.ViewGroup slot = (android.view.ViewGroup) group.getChildAt(c);
            if (slot.getChildCount() > 0 && slot.getChildAt(0).getId() == i) {
                return slot.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void pickedShortcutTakesTheFirstFreeHomeSlot() throws Exception {
        installShortcutApp("com.example.maps", "Route home");
        installShortcutApp("com.example.dial", "direct dial");
        MainActivity main = ExtrasTests.startLauncher();
        ExtrasTests.home(main).homeLayout.performLongClick();
        QuickSettingsActivity panel = ExtrasTests.openStarted(main, QuickSettingsActivity.class);
        panel.findViewById(2131296482).performClick();
        ShortcutPickerActivity picker = ExtrasTests.openStarted(panel, ShortcutPickerActivity.class);

        // Both installed shortcut apps are listed.
        assertEquals(2, picker.appAdapter.getItemCount());
        assertEquals("direct dial", ((ShortcutItem) picker.apps.get(0)).title);
        ((EditText) picker.findViewById(R.id.edit_search)).setText("ROUTE");
        assertEquals(1, picker.appAdapter.getItemCount());

        // After filtering, row 0 is the maps app, so clicking it must start that app's activity
        // for a result with ACTION_CREATE_SHORTCUT.
        ExtrasTests.row(picker.mAppRecyclerView, 0).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, asked.intent.getAction());
        assertEquals("com.example.maps.Shortcut", asked.intent.getComponent().getClassName());

        ArrayList before = new HomeAppsStore(main).loadList("home_apps_list");
        // The first tag_empty@tag_empty entry is the slot the shortcut should fill. Before the
        // result arrives, that slot must not yet show a ShapeableImageView.
        int free = before.indexOf("tag_empty@tag_empty");
        assertTrue(!(homeSlot(free) instanceof com.google.android.material.imageview.ShapeableImageView));
        Intent target = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("geo:0,0?q=home"));
        // The result carries the three shortcut extras the picker reads: a target intent, a name
        // and an icon resource.
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, target).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Home")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(main, R.drawable.avatar));
        Shadows.shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, result);

        Object entry = new HomeAppsStore(main).loadList("home_apps_list").get(free);
        // The stored entry joins SHORTCUT//name//, the target in toUri(0) form, and the icon as
        // |~|RESOURCE|~| followed by the package and the full resource name, with |~| between
        // them.
        assertEquals("SHORTCUT//Home//" + target.toUri(0) + "|~|RESOURCE|~|zennotec.launcher.orbitui|~|"
                + main.getResources().getResourceName(R.drawable.avatar), entry);
        assertTrue(picker.isFinishing());
        // The home screen is redrawn only after the main looper idles, so the slot is checked
        // again only after this.
        ExtrasTests.idle();
        assertTrue("home redrawn with the shortcut", homeSlot(free) instanceof com.google.android.material.imageview.ShapeableImageView);
    }

    @Test
    public void cancelledOrNamelessResultLeavesTheHomeAlone() throws Exception {
        ExtrasTests.freshPrefs();
        // Only one empty slot is saved, so any write by the picker would show up as a change in
        // the list.
        ArrayList<String> slots = new ArrayList<>();
        slots.add("tag_empty@tag_empty");
        new HomeAppsStore(RuntimeEnvironment.getApplication()).saveList("home_apps_list", slots);
        ShortcutPickerActivity picker = org.robolectric.Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
        Intent asked = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        Intent named = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW)).putExtra(Intent.EXTRA_SHORTCUT_NAME, "X");
        // Each startActivityForResult records a request that receiveResult then answers. The first
        // answer is RESULT_CANCELED despite carrying a valid name; the second is RESULT_OK with a
        // shortcut intent but no EXTRA_SHORTCUT_NAME.
        picker.startActivityForResult(asked, 1001);
        Shadows.shadowOf(picker).receiveResult(asked, Activity.RESULT_CANCELED, named);
        picker.startActivityForResult(asked, 1001);
        Shadows.shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent()));

        // Both answers are ignored: the list is unchanged and the picker stays open.
        assertEquals(slots, new HomeAppsStore(picker).loadList("home_apps_list"));
        assertTrue(!picker.isFinishing());
    }
}
