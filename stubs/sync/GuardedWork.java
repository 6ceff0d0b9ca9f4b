/*
 * Stand-in for an internal of Google Android DataTransport (not served here): work run while
 * holding the event store's lock (SynchronizationGuard.CriticalSection).
 */
package sync;

public interface GuardedWork {
    Object execute();
}
