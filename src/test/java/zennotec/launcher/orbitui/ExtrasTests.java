package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import zennotec.launcher.orbitui.ui.MainActivity;

/** Shared steps of the extras tests (weather, news, dialer, voice, badges, shortcuts, billing, ads). */
public final class ExtrasTests {

    private ExtrasTests() {
    }

    /**
     * Drops the "Mypref" instance, app list and local-broadcast receivers that earlier tests'
     * launchers left in static fields (a process keeps them; a test run shares them), so this
     * test's empty preferences are used, then starts the stand-in server. Answers still on their
     * way to an earlier test's screens are let in first, so they land in that test's preferences.
     */
    public static void freshPrefs() throws Exception {
        StubServer.start();
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        zennotec.launcher.orbitui.ui.AppInfo.cache = null;
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(MainActivity.class, "sharedPreferences", null);
        MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The host's start: MyApplication, then MainActivity, main looper run. The clock widget's
     * first-run city lookup (settings job) is marked done, so its answers cannot reach later tests.
     */
    public static MainActivity startLauncher() throws Exception {
        freshPrefs();
        zennotec.launcher.orbitui.ui.CoreHarness.weatherLoaded();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The home page (HomeFragment2): outer pager page 1, inner pager page "f1". */
    public static app.launcher.home.HomeFragment2 home(MainActivity main) {
        return (app.launcher.home.HomeFragment2) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getChildFragmentManager().findFragmentByTag("f1");
    }

    /** Opens the settings hub from the all-apps header, taps the row titled title, idles past its 150 ms press. */
    public static zennotec.launcher.orbitui.ui.SettingsPage tapSettingsRow(MainActivity main, int title) {
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")
                .getView().findViewById(R.id.searchButton).performClick();
        zennotec.launcher.orbitui.ui.SettingsPage page = openStarted(main, zennotec.launcher.orbitui.ui.SettingsPage.class);
        View row = findText(page.findViewById(R.id.settings_rows), page.getString(title));
        assertNotNull(page.getString(title), row);
        row.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return page;
    }

    /** The first TextView under root showing exactly text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the last startActivity asked for; the manifest must declare it. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = started(from, type.getName());
        assertNotNull("no " + type.getSimpleName() + " started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertNotNull("not in the manifest", from.getPackageManager().resolveActivity(intent, 0));
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Takes every activity started so far and returns the last whose action or component class is
     * what, or null (permission requests and other screens started on the way are skipped).
     */
    public static Intent started(Activity from, String what) {
        Intent found = null;
        for (Intent next; (next = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (what.equals(next.getAction()) || next.getComponent() != null && what.equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Runs the main looper (and its clock) until the condition holds; network threads get time. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Lays the list out so its rows exist, and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
