package zennotec.launcher.orbitui;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Test support for the drawer screens: starts the launcher as the host does, waits, touches. */
public final class DrawerScreen {

    private DrawerScreen() {
    }

    /** Starts MainActivity (tutorial seen) with a fresh app list and waits until the apps are loaded. */
    public static MainActivity start() throws InterruptedException {
        zennotec.launcher.orbitui.ui.CoreHarness.freshPrefs();
        MainActivity.isTutorialMode = false;
        app().getSharedPreferences("app_data", android.content.Context.MODE_PRIVATE).edit().putBoolean("tutorial_shown_v1", true).commit();
        synchronized (AppInfo.cacheLock) {
            AppInfo.cache = null;
        }
        AppInfo.loaded = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> AppInfo.loaded);
        idle();
        return activity;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (background work posts back to it), 30 s at most. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(20);
            idleFor(50);
        }
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** A short tap: down then up at once. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        idle();
    }

    /** A press held past the long-press delay. */
    public static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        idleFor(1500);
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
