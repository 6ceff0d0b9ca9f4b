/*
 * Stand-in for an internal of Google Android DataTransport (not served here): the SQLite store of
 * events waiting for upload (SQLiteEventStore). Nothing is ever stored here, as no library writes
 * events.
 */
package eventstore;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import metrics.DropReason;
import transport.EventContext;

public class EventStore {
    public final EventStoreConfig config;
    public final SQLiteDatabase database;
    public final HashMap<String, Long> droppedEvents = new HashMap<>();

    public EventStore(EventStoreConfig config, SQLiteDatabase database) {
        this.config = config;
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** At most limit stored events of the context; the store holds none. */
    public ArrayList loadEvents(SQLiteDatabase db, EventContext context, int limit) {
        return new ArrayList();
    }

    public synchronized void recordDroppedEvent(long count, DropReason reason, String logSource) {
        String key = logSource + "/" + reason;
        Long previous = droppedEvents.get(key);
        droppedEvents.put(key, (previous == null ? 0L : previous) + count);
    }

    /** "(1,2,3)" for the ids 1, 2 and 3. */
    public static String toInList(Iterable ids) {
        StringBuilder list = new StringBuilder("(");
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            list.append(iterator.next());
            if (iterator.hasNext()) {
                list.append(',');
            }
        }
        return list.append(')').toString();
    }
}
