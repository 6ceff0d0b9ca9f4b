/*
 * Stand-in for an internal of Kotlin coroutines (a dispatcher limited in parallelism): its queue
 * of waiting tasks and the executor that runs the chain again.
 */
package tasks;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskChain {
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final Dispatcher executor;

    public TaskChain(Dispatcher executor) {
        this.executor = executor;
    }

    public Runnable poll() {
        return queue.poll();
    }

    /** Runs a chain's worker again later. */
    public interface Dispatcher {
        void enqueue(TaskChain chain, Runnable worker);
    }
}
