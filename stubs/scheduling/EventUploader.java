/*
 * Stand-in for an internal of Google Android DataTransport (not served here): the uploader of
 * stored events with its event store and the store that counts dropped events.
 */
package scheduling;

public class EventUploader {
    public final Object eventStore;
    public final Object statsStore;

    public EventUploader(Object eventStore, Object statsStore) {
        this.eventStore = eventStore;
        this.statsStore = statsStore;
    }
}
