/*
 * Stand-in for an internal of a library's executor (not public): a single-slot lock that a task
 * releases when it ends.
 */
package sync;

import java.util.concurrent.Semaphore;

public class ReleasableLock {
    public final Semaphore permits = new Semaphore(1);

    public void release() {
        permits.release();
    }
}
