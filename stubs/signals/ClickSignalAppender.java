/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): records a timing
 * signal of an ad click.
 */
package signals;

public final class ClickSignalAppender {
    private ClickSignalAppender() {
    }

    public static void record(SignalTarget target, String name, long millis) {
        synchronized (target.signals) {
            target.signals.put(name, Long.toString(millis));
        }
    }
}
