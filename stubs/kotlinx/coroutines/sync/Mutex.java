/*
 * Stand-in for kotlinx.coroutines (not served here): kotlinx.coroutines.sync.Mutex, the lock of a
 * Firebase Sessions dependency. Only its type is used.
 */
package kotlinx.coroutines.sync;

public interface Mutex {
}
