/*
 * Stand-in for an internal of Google Android DataTransport (not served here): a stored event with
 * its row id and context.
 */
package eventstore;

import transport.EventContext;
import transport.EventRecord;

public class PersistedEntry {
    public final long id;
    public final EventContext context;
    public final EventRecord event;

    public PersistedEntry(long id, EventContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
