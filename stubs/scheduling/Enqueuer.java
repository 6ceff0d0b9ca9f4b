/*
 * Stand-in for an internal of WorkManager (DelayedWorkTracker, not public): hands a delayed work
 * spec to the scheduler it wraps once its delay is over.
 */
package scheduling;

import androidx.work.Logger;
import androidx.work.impl.Scheduler;

public class Enqueuer {
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final Scheduler delegate;

    public Enqueuer(Scheduler delegate) {
        this.delegate = delegate;
    }
}
