/*
 * Stand-in for an internal of WorkManager (ListenableWorker.Result.Success): a successful outcome.
 */
package workruntime;

import futures.Result;

public class SuccessResult extends Result {
    public SuccessResult() {
        super("success");
    }
}
