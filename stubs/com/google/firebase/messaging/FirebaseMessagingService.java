/*
 * Stand-in for Firebase Cloud Messaging (not served here): com.google.firebase.messaging
 * .FirebaseMessagingService. The stand-in is a plain Service that nothing binds to; without the
 * Firebase runtime no push arrives, so its callbacks run only when code calls them with a
 * RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
