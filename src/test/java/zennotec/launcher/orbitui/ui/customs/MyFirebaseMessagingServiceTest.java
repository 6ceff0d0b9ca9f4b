/*
 * Tests MyFirebaseMessagingService by passing it a RemoteMessage built from a bundle and reading
 * back the notification posted with id 0. The title comes from gcm.notification.title, or from
 * app_name when that key is absent, and the text comes from body. An image served by StubServer
 * becomes the large icon, while a picture that fails to load leaves no icon and the notification
 * still posts. A type of live_wallpaper makes the tap open MainActivity with LiveWallpaperActivity
 * on top, and without it only MainActivity opens.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.orbitui.StubServer;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;

/** Job 6: a push message becomes one notification that opens its screen above the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Runs the service and returns the notification with id 0, so the tests depend on the service
     * posting under that id.
     */
    private static Notification push(Bundle bundle) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(0);
    }

    @Test
    public void pushWithTypeAndPictureOpensLiveWallpapersOverHome() throws Exception {
        // StubServer must be running before the message arrives so the image fetch has a local
        // server to reach.
        StubServer.start();
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.title", "New live wallpapers");
        bundle.putString("body", "Three new scenes");
        bundle.putString("type", "live_wallpaper");
        bundle.putString("image", "http://127.0.0.1:8080/files/walls/nature_1_thumb.jpg");

        Notification shown = push(bundle);

        assertEquals("New live wallpapers", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Three new scenes", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getLargeIcon());
        // The content PendingIntent's saved intents form the back stack it launches, with index 0
        // at the bottom.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(2, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(LiveWallpaperActivity.class.getName(), stack[1].getComponent().getClassName());
    }

    @Test
    public void pictureThatFailsToLoadStillPostsTheTextAndBodyOnlyGetsAppName() throws Exception {
        StubServer.start();
        Bundle bundle = new Bundle();
        bundle.putString("body", "Only a body");
        // This file is not served, so the picture fetch fails.
        bundle.putString("picture", "http://127.0.0.1:8080/files/walls/missing.jpg");

        Notification shown = push(bundle);

        // With no title key in the bundle, the title falls back to the app name.
        assertEquals(RuntimeEnvironment.getApplication().getString(zennotec.launcher.orbitui.R.string.app_name),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(shown.getLargeIcon());
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(1, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
    }
}
