/*
 * Stand-in for an internal of Google Android DataTransport (not served here): where an event goes
 * (backend and priority; TransportContext).
 */
package transport;

import com.google.android.datatransport.Priority;

public class EventContext {
    public final String backendName;
    public final Priority priority;

    public EventContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public EventContext withPriority(Priority newPriority) {
        return new EventContext(backendName, newPriority);
    }
}
