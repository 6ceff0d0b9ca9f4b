/*
 * Stand-in for an internal of a library's thread factory (not public): the priority and StrictMode
 * policy a worker thread is given before it runs.
 */
package executors;

import android.os.StrictMode;

public class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
