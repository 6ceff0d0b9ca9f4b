/*
 * Robolectric test that removing an installed app takes it out of the all-apps list and its home
 * slot. install registers a "Notes" launcher activity with both the shadow LauncherApps and the
 * shadow package manager. listed scans the static AllAppsFragment.appList under AppInfo.cacheLock,
 * and onHome scans the home group's slots. settle drives the main looper until the background app
 * load matches what the test expects. The test also reads the static state AppInfo.cache and
 * AppListener.pendingTask.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.HomeFragment;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.CoreHarness;

/** Job 8: installing or removing an app refreshes the app lists and the home slots. */
@RunWith(RobolectricTestRunner.class)
public class AppListenerTest {

    private static final String NOTES = "com.example.notes";

    private static void install(Context app) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = NOTES;
        activity.name = NOTES + ".Main";
        activity.nonLocalizedLabel = "Notes";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = NOTES;
        // LauncherActivityInfo has no public constructor, so ReflectionHelpers builds one from an
        // internal info that wraps the activity for the current user.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
        // Registered under the current user, so a LauncherApps activity query for that user
        // returns it.
        shadowOf((LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE)).addActivity(Process.myUserHandle(), info);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = NOTES;
        pkg.applicationInfo = activity.applicationInfo;
        // The PackageInfo is installed as well, because removal below goes through the package
        // manager.
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    private static boolean listed() {
        synchronized (AppInfo.cacheLock) {
            // Iterates a copy taken while holding cacheLock, so a background load that changes the
            // list cannot disturb the loop.
            for (Object o : new ArrayList<>(AllAppsFragment.appList)) {
                if (NOTES.equals(((AppInfo) o).packageName)) return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the background app load has posted its list. */
    private static void settle(boolean expectListed) throws InterruptedException {
        // Polls at most 100 rounds of a 100 ms idle plus a 20 ms sleep, stopping early once the
        // list exists and Notes is present or absent as expected. If it never matches, the loop
        // simply ends and the assertions report it.
        for (int i = 0; i < 100 && (AllAppsFragment.appList == null || listed() != expectListed); i++) {
            CoreHarness.idle(100);
            Thread.sleep(20);
        }
        // An extra idle lets UI work posted after the list change, such as home slot updates, run.
        CoreHarness.idle(500);
    }

    private static boolean onHome() {
        ViewGroup group = HomeFragment.findHomeGroup();
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View slot = group.getChildAt(i);
            // A slot counts only if it carries the home-app tag and its content description equals
            // the package name.
            if ("HOME_APPS_STILL_TAG".equals(slot.getTag()) && NOTES.equals(String.valueOf(slot.getContentDescription()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void removedAppLeavesTheListsAndItsHomeSlot() throws InterruptedException {
        CoreHarness.fresh(false);
        Context app = CoreHarness.app();
        install(app);
        // Nineteen empty slots, with slot 0 holding Notes as "TAG_APP//package//activity//0".
        ArrayList<String> slots = new ArrayList<>(Collections.nCopies(19, "tag_empty@tag_empty"));
        slots.set(0, "TAG_APP//" + NOTES + "//" + NOTES + ".Main//0");
        new HomeAppsStore(app).saveList("home_apps_list", slots);
        app.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("isHomeFirstTime", false).commit();
        // Clearing the static cache makes the launch load apps anew, so Notes is picked up.
        AppInfo.cache = null;
        CoreHarness.launch(null);
        settle(true);
        assertTrue(listed());
        assertTrue(onHome());

        shadowOf(app.getPackageManager()).removePackage(NOTES);
        // Resetting the shadow LauncherApps drops Notes from the activity list, matching the
        // package removal.
        ShadowLauncherApps.reset();
        // Removal sends two events at once; they are folded into one reload.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + NOTES)));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + NOTES)));
        // Gives both broadcasts time to be received before settle starts polling.
        CoreHarness.idle(1000);
        settle(false);

        assertFalse(listed());
        assertFalse(onHome());
        // No reload is left pending after the two events have been handled.
        assertNull(AppListener.pendingTask);
    }
}
