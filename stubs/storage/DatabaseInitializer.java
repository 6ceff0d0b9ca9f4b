/*
 * Stand-in for an internal of Google Android DataTransport (not served here): the start-up step
 * that opens the event database and schedules the first upload.
 */
package storage;

import db.DatabaseHandle;

public class DatabaseInitializer {
    public final DatabaseHandle handle;

    public DatabaseInitializer(DatabaseHandle handle) {
        this.handle = handle;
    }
}
