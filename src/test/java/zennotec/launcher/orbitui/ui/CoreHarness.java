package zennotec.launcher.orbitui.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.launcher.home.ScreenPagerFragment;
import zennotec.launcher.orbitui.R;

/**
 * Starts MainActivity the way the host starts the launcher, after clearing what an earlier test
 * left in the app's statics (the cached "Mypref" file belongs to the previous test's app).
 */
public final class CoreHarness {

    private CoreHarness() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The clock widget's first-run city lookup and first weather answer are done, so the start asks
     * the weather service nothing: a late answer would land in a later test's setup.
     */
    public static void weatherLoaded() {
        MainActivity.getSharedPreferences(app()).edit().putBoolean("weather_city_fetch", true)
                .putString("weather_temp_text", "21//\u00b0C").commit();
    }

    /** Drops the cached "Mypref" as a new process would, with the weather loaded. */
    public static void freshPrefs() {
        ReflectionHelpers.setStaticField(MainActivity.class, "sharedPreferences", null);
        weatherLoaded();
    }

    /** Clears the statics and marks the first-run tutorial as seen unless {@code tutorial}. */
    public static void fresh(boolean tutorial) {
        freshPrefs();
        MainActivity.isTutorialMode = false;
        UiHelpers.openDiyOnResume = false;
        UiHelpers.isIconSyncEnabled = false;
        UiHelpers.showBackgroundSheet = false;
        UiHelpers.showPurchaseWelcome = false;
        UiHelpers.isRefreshing = false;
        if (!tutorial) {
            app().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putBoolean("tutorial_shown_v1", true).commit();
        }
    }

    public static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = intent == null
                ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        idle(0);
        return controller;
    }

    public static MainActivity start() {
        fresh(false);
        return launch(null).get();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ScreenPagerFragment home(MainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        return (ScreenPagerFragment) f;
    }

    /** The first visible TextView under root showing text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
