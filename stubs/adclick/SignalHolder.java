/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the holder of
 * the click-signal queue.
 */
package adclick;

public class SignalHolder {
    public final SignalQueue queue = new SignalQueue();
}
