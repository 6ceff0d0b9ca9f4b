/*
 * Stand-in for an internal of Google Android DataTransport (not served here): the context of an
 * upload, copied with another priority.
 */
package events;

import com.google.android.datatransport.Priority;

public class EventBuilder {
    public final String backendName;
    public final Priority priority;

    public EventBuilder(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public EventBuilder withPriority(Priority newPriority) {
        return new EventBuilder(backendName, newPriority);
    }
}
