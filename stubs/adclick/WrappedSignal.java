/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): a click signal
 * ready to be queued.
 */
package adclick;

public class WrappedSignal {
    public final ClickSignal signal;

    public WrappedSignal(ClickSignal signal) {
        this.signal = signal;
    }
}
