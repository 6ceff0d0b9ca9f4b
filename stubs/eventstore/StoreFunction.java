/*
 * Stand-in for an internal of Google Android DataTransport (not served here): a step run on the
 * event database (SQLiteEventStore.Function).
 */
package eventstore;

public interface StoreFunction {
    Object apply(Object database);
}
