package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import zennotec.launcher.orbitui.StubServer;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Shared steps of the looks tests: start the launcher, open a started screen, wait for the server. */
public final class LooksTests {

    private LooksTests() {
    }

    /** Stand-in server, fresh preferences, MainActivity started as the host starts it. */
    public static MainActivity startLauncher() throws Exception {
        return startLauncher(new Intent(Intent.ACTION_MAIN));
    }

    /** The same with the intent the host starts MainActivity with (e.g. a push message's "type"). */
    public static MainActivity startLauncher(Intent intent) throws Exception {
        StubServer.start();
        freshProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The app caches its "Mypref" and path-store preferences in static fields, which outlive a
     * Robolectric test's application; drop them as a new process would.
     */
    public static void freshProcess() throws Exception {
        zennotec.launcher.orbitui.ui.CoreHarness.freshPrefs();
        org.robolectric.util.ReflectionHelpers.setStaticField(storage.WallpaperPathStore.class, "instance", null);
    }

    /** Starts the screen the last startActivity asked for; the manifest must declare it. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        assertNotNull("not in the manifest", from.getPackageManager().resolveActivity(intent, 0));
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        zennotec.launcher.orbitui.ExtrasTests.waitUntil(what, condition);
    }

    public static View row(RecyclerView list, int position) {
        return zennotec.launcher.orbitui.ExtrasTests.row(list, position);
    }

    /** Whether a system wallpaper has been set since the test began. */
    public static boolean wallpaperSet(android.content.Context context) {
        return android.app.WallpaperManager.getInstance(context).getWallpaperId(android.app.WallpaperManager.FLAG_SYSTEM) > 0;
    }

    /** Installs an app whose activity answers the action (e.g. an icon pack, or a launcher app). */
    public static void installApp(String pkg, String label, String activity, String action, String category) throws Exception {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(pm).installPackage(info);
        android.content.ComponentName component = new android.content.ComponentName(pkg, activity);
        Shadows.shadowOf(pm).addActivityIfNotPresent(component);
        android.content.IntentFilter filter = new android.content.IntentFilter(action);
        if (category != null) {
            filter.addCategory(category);
        }
        Shadows.shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Clicks the view showing exactly this text (settings rows, dialog buttons). */
    public static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view with text " + text, found);
        found.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int childCount(View group) {
        return ((ViewGroup) group).getChildCount();
    }
}
