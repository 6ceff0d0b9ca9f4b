/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): the token requests in
 * flight, by scope (b), guarded by this object.
 */
package messaging;

import androidx.collection.ArrayMap;

public class TokenRequests {
    public final ArrayMap b = new ArrayMap();
}
