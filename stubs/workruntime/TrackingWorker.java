/*
 * Stand-in for an internal of WorkManager (ConstraintTrackingWorker's package-private fields): the
 * lock (t), whether its constraints became unmet (u) and the future its outcome is set on (v).
 */
package workruntime;

import futures.Result;

public class TrackingWorker {
    public final Object t = new Object();
    public volatile boolean u;
    public final ResultFuture v = new ResultFuture();

    /** The outcome of the work, set once. */
    public static class ResultFuture {
        public Result result;

        /** Sets the outcome. */
        public synchronized void j(Result outcome) {
            if (result == null) {
                result = outcome;
            }
        }

        /** Sets the outcome the delegate worker ended with. */
        public synchronized void l(Result outcome) {
            j(outcome);
        }
    }
}
