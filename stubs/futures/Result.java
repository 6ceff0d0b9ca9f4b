/*
 * Stand-in for an internal of WorkManager (ListenableWorker.Result, here as the outcome a tracking
 * worker completes with): success, failure or retry.
 */
package futures;

public class Result {
    public final String outcome;

    public Result(String outcome) {
        this.outcome = outcome;
    }
}
