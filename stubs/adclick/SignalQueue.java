/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the queue of
 * click signals waiting to be sent (a), guarded by the queue itself.
 */
package adclick;

import java.util.ArrayDeque;

public class SignalQueue {
    public final ArrayDeque<WrappedSignal> a = new ArrayDeque<>();
}
