/*
 * Stand-in for an internal of Google Android DataTransport (not served here): the event database
 * with the context builder of its uploads.
 */
package db;

public class DatabaseHandle {
    public final Object builder;

    public DatabaseHandle(Object builder) {
        this.builder = builder;
    }
}
