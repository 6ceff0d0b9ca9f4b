/*
 * Tests how MainActivity reads notification extras. A "type" extra, at launch or through
 * onNewIntent, starts the matching wallpaper activity, and the key and value are trimmed first. An
 * unknown type starts nothing. The "open_default_launcher_dialog" extra leads to the system home
 * settings.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

/** Job 6: a tapped notification opens MainActivity with extras that lead to a wallpaper screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLinksTest {

    @Test
    public void typeExtraOpensTheWallpaperScreenOnce() {
        CoreHarness.fresh(false);
        // The launch intent carries type "parallax", which maps to ParallaxWallpaperActivity.
        ActivityController<MainActivity> home = CoreHarness.launch(
                new Intent(CoreHarness.app(), MainActivity.class).putExtra("type", "parallax"));
        MainActivity activity = home.get();
        assertEquals(ParallaxWallpaperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A running launcher gets the next tap through onNewIntent; the key may carry spaces.
        home.newIntent(new Intent(activity, MainActivity.class).putExtra(" type ", " live_wallpaper "));
        // After trimming, " type " and " live_wallpaper " map to LiveWallpaperActivity.
        assertEquals(LiveWallpaperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // "news" matches no wallpaper screen, so nothing is started.
        home.newIntent(new Intent(activity, MainActivity.class).putExtra("type", "news"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void defaultLauncherReminderOpensHomeSettings() {
        CoreHarness.fresh(false);
        MainActivity activity = CoreHarness.launch(new Intent(CoreHarness.app(), MainActivity.class)
                .putExtra("open_default_launcher_dialog", true)).get();
        CoreHarness.idle(600);

        // Read from the application shadow, not the activity's, because this start goes through
        // the application.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_HOME_SETTINGS, next.getAction());
    }
}
