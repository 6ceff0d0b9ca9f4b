/*
 * Stand-in for an internal of Google Android DataTransport (not served here): the transport runtime
 * with its upload dispatcher. There is no upload backend here, so an upload request is only
 * counted.
 */
package events;

public final class EventStorage {
    private static final EventStorage instance = new EventStorage();

    public final Dispatcher dispatcher = new Dispatcher();

    private EventStorage() {
    }

    public static EventStorage getInstance() {
        return instance;
    }

    /** Uploads the stored events of a context. */
    public static final class Dispatcher {
        public int requests;

        public synchronized void enqueue(EventBuilder context, int attempt) {
            requests++;
        }
    }
}
