/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): ends the handling of a
 * message intent (a) by releasing what was held for it.
 */
package messaging;

import android.content.Intent;

public class IntentFinisher {
    public int pending;

    public synchronized void a(Intent intent) {
        if (pending > 0) {
            pending--;
        }
    }
}
