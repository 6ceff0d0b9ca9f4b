/*
 * Stand-in for an internal of Google Android DataTransport (not served here): the event store's
 * limits; loadBatchSize is the most events loaded for one upload.
 */
package eventstore;

public class EventStoreConfig {
    public final int loadBatchSize;

    public EventStoreConfig(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}
