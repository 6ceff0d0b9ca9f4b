/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a single system notification.
 * onMessageReceived merges values from the notification payload (getNotification()) with the data
 * map (getData()), with data keys taking precedence. It then downloads the image if a URL was
 * found and hands everything to sendNotification. sendNotification picks a target activity from
 * type, builds a back stack under MainActivity, fills a NotificationCompat.Builder and posts it on the
 * channel named by default_notification_channel_id.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Handle the received message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // All four values start null, and each is filled only if some payload carries it; a
        // notification is posted only if title or body ends up non-null.
        String title = null;
        String body = null;
        String imageUrl = null;
        String type = null;

        // Check if message contains a data payload
        if (((Map) remoteMessage.getData()).size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            // The notification payload's image URL is taken first; an image or picture key in the
            // data payload below replaces it.
            if (remoteMessage.getNotification().getImageUrl() != null) {
                imageUrl = remoteMessage.getNotification().getImageUrl().toString();
                Log.d(TAG, "Image found in Notification Payload: " + imageUrl);
            }
        }

        // Check for additional custom data payloads
        if (((Map) remoteMessage.getData()).size() > 0) {
            // Override notification values with data payload if present
            if (((Map) remoteMessage.getData()).getOrDefault("title", null) != null)
                title = (String) ((Map) remoteMessage.getData()).getOrDefault("title", null);

            // Each data key overrides the notification value only when it is present, so a data
            // payload carrying just a body keeps the notification's title.
            if (((Map) remoteMessage.getData()).getOrDefault("body", null) != null)
                body = (String) ((Map) remoteMessage.getData()).getOrDefault("body", null);

            // type comes only from the data payload and later decides which activity the
            // notification opens.
            if (((Map) remoteMessage.getData()).getOrDefault("type", null) != null)
                type = (String) ((Map) remoteMessage.getData()).getOrDefault("type", null);

            // Check for image in custom data
            if (((Map) remoteMessage.getData()).getOrDefault("image", null) != null) {
                // image is checked before picture, so when both keys are present the image URL
                // wins.
                imageUrl = (String) ((Map) remoteMessage.getData()).getOrDefault("image", null);
                Log.d(TAG, "Image found in Custom Data Payload (key: image): " + imageUrl);
            } else if (((Map) remoteMessage.getData()).getOrDefault("picture", null) != null) {
                imageUrl = (String) ((Map) remoteMessage.getData()).getOrDefault("picture", null);
                Log.d(TAG, "Image found in Custom Data Payload (key: picture): " + imageUrl);
            }
        }

        // Proceed if we have enough data to build a notification
        if (title != null || body != null) {
            Bitmap image = null;
            if (imageUrl != null) {
                Log.d(TAG, "Attempting to download image: " + imageUrl);
                // The download runs synchronously inside this callback and blocks until it
                // finishes or fails; a failure leaves image null, and the notification goes out as
                // text only.
                image = getBitmapFromURL(imageUrl);
                if (image != null) {
                    Log.d(TAG, "Image download successful. H: " + image.getHeight() + " W: " + image.getWidth());
                } else {
                    Log.e(TAG, "Image download failed (returned null bitmap)");
                }
            } else {
                Log.d(TAG, "No image URL found to process");
            }
            sendNotification(body, title, type, image);
        }
    }

    /**
     * Called if the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Builds and displays the actual notification.
     */
    private void sendNotification(String body, String title, String type, Bitmap image) {
        // Maps type to the screen to open: wallpaper, live_wallpaper and parallax each have their
        // own activity, and a null or any other value falls back to MainActivity.
        Class openActivityClass;

        if (type != null) {
            switch (type) {
                case "wallpaper":
                    openActivityClass = WallpaperActivity.class;
                    break;
                case "live_wallpaper":
                    openActivityClass = LiveWallpaperActivity.class;
                    break;
                case "parallax":
                    openActivityClass = ParallaxWallpaperActivity.class;
                    break;
                default:
                    openActivityClass = MainActivity.class;
                    break;
            }
        } else {
            openActivityClass = MainActivity.class;
        }

        // Build a back stack for navigation
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // MainActivity is always the root, and a second intent is added only for a different
        // target. Back from a wallpaper screen therefore returns to MainActivity; for type
        // parallax the stack is MainActivity, then ParallaxWallpaperActivity.
        stackBuilder.addNextIntent(new Intent(this, MainActivity.class));
        if (openActivityClass != MainActivity.class) {
            stackBuilder.addNextIntent(new Intent(this, openActivityClass));
        }

        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new intents instead
        // of keeping the old ones, and FLAG_IMMUTABLE forbids later changes to them.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // This id names both the builder's channel and the channel created below, so the two must
        // stay equal.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        // Small notification icon
        notificationBuilder.setSmallIcon(2131165651);
        // A missing title falls back to the app name, so a body-only message still has a heading.
        notificationBuilder.setContentTitle(title != null ? title : getString(R.string.app_name));
        notificationBuilder.setContentText(body);
        notificationBuilder.setAutoCancel(true);
        // On devices with notification channels, the channel's settings decide the sound, so this
        // setting takes effect only where channels do not exist.
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        // Add image if available
        if (image != null) {
            // The same downloaded bitmap serves as the large icon and, through the style, as the
            // picture, with the style's own large icon explicitly set to null.
            notificationBuilder.setLargeIcon(image);

            NotificationCompat.BigPictureStyle mStyle = new NotificationCompat.BigPictureStyle();
            mStyle.bigPicture(image);
            mStyle.bigLargeIcon((Bitmap) null);
            notificationBuilder.setStyle(mStyle);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel is created again on every message with default importance; creating a
        // channel that already exists does not reset an importance the user has changed.
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        // With the fixed id 0, each new push replaces the previous notification instead of
        // stacking beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Utility to download image from URL.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        // Returns null on any IOException, such as a malformed URL or a failed connection;
        // decodeStream also returns null for data that is not an image, and the caller treats both
        // cases the same way.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
