/*
 * Stand-in for an internal of Google Android DataTransport (not served here): one event with its
 * metadata (EventInternal), rebuilt through its builder.
 */
package transport;

import java.util.HashMap;
import java.util.Map;

public class EventRecord {
    public final Map<String, String> metadata;

    public EventRecord(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public Builder toBuilder() {
        return new Builder(metadata);
    }

    /** Copies an event, adding metadata. */
    public static class Builder {
        private final HashMap<String, String> metadata;

        public Builder(Map<String, String> metadata) {
            this.metadata = new HashMap<>(metadata);
        }

        public Builder put(String name, String value) {
            metadata.put(name, value);
            return this;
        }

        public EventRecord build() {
            return new EventRecord(metadata);
        }
    }
}
