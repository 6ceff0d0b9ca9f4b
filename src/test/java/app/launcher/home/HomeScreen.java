package app.launcher.home;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * Test support for the home jobs: clears the process-wide caches a test run shares, prepares the
 * home settings and apps, starts the launcher as the host does, and delivers touches and drags.
 */
final class HomeScreen {

    private HomeScreen() {
    }

    /**
     * LauncherApps as the device has it, recording the activity a launcher starts through
     * startMainActivity (the framework's own call needs the system service).
     */
    @Implements(LauncherApps.class)
    public static class RecordingLauncherApps extends ShadowLauncherApps {
        static ComponentName started;

        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect bounds, Bundle options) {
            started = component;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The "Mypref" file of this test's application; the process-wide caches start empty. */
    static SharedPreferences prefs() {
        ReflectionHelpers.setStaticField(MainActivity.class, "sharedPreferences", null);
        return MainActivity.getSharedPreferences(app());
    }

    static void reset() {
        zennotec.launcher.orbitui.ui.CoreHarness.freshPrefs();
        AppInfo.cache = null;
        MyNotificationService.counts.clear();
        HomeFragment2.returnAnimPending = false;
        WidgetPageFragment.dragging = false;
        RecordingLauncherApps.started = null;
        zennotec.launcher.orbitui.ui.customs.AppPopups.popupWindow = null;
    }

    /** The home page (inner page 1) of the started launcher. */
    static HomeFragment2 homePage() {
        return androidx.fragment.app.FragmentManager.findFragment(HomeFragment2.rootView);
    }

    /** Stores the home slots (past the first run) in the given layout style. */
    static void slots(String style, String... entries) {
        prefs().edit().putBoolean("isHomeFirstTime", false).putString("home_apps_layout", style).commit();
        store().saveList("home_apps_list", new ArrayList<>(Arrays.asList(entries)));
    }

    static HomeAppsStore store() {
        return new HomeAppsStore(app());
    }

    static ArrayList<String> storedSlots() {
        return store().loadList("home_apps_list");
    }

    /** Installs a launchable app: the package manager resolves it and LauncherApps lists it. */
    static void install(String pkg, String cls, String label) throws Exception {
        zennotec.launcher.orbitui.FakeApps.install(pkg, cls, label);
    }

    static MainActivity start() {
        prefs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (work on other threads posts back), at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(50);
        }
    }

    /** A short tap: down then up at once. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Holds a finger on the view past the long-press time. */
    static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(800);
    }

    /** The system's part of a drag: start, drop onto target, end, each sent to the target view. */
    static void drop(View dragged, View target) {
        target.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, dragged));
        target.dispatchDragEvent(drag(DragEvent.ACTION_DROP, dragged));
        target.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, dragged));
        idleFor(500);
    }

    private static DragEvent drag(int action, View localState) {
        return ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain",
                ClassParameter.from(int.class, action),
                ClassParameter.from(float.class, 1f),
                ClassParameter.from(float.class, 1f),
                ClassParameter.from(float.class, 0f),
                ClassParameter.from(float.class, 0f),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, localState),
                ClassParameter.from(ClipDescription.class, null),
                ClassParameter.from(ClipData.class, null),
                ClassParameter.from(SurfaceControl.class, null),
                ClassParameter.from(com.android.internal.view.IDragAndDropPermissions.class, null),
                ClassParameter.from(boolean.class, true));
    }

    /** The home slot built for list index i (its first child carries the index as id). */
    static ViewGroup slot(int i) {
        ViewGroup group = HomeFragment.findHomeGroup();
        for (int c = 0; c < group.getChildCount(); c++) {
            ViewGroup child = (ViewGroup) group.getChildAt(c);
            if (child.getChildCount() > 0 && child.getChildAt(0).getId() == i) return child;
        }
        return null;
    }
}
