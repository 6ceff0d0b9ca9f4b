/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): wraps a click
 * signal for the queue (S).
 */
package adclick;

public final class Signals {
    private Signals() {
    }

    public static WrappedSignal S(ClickSignal signal) {
        return new WrappedSignal(signal);
    }
}
