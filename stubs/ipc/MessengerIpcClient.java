/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): the client that sends
 * requests to Google Play services over a Messenger. state 2 means connected; requests wait in
 * pending by id.
 */
package ipc;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;

import model.WeatherCallback;

public class MessengerIpcClient {
    public final ExecutorHolder exec;
    public final SparseArray<MessengerIpcRequest> pending = new SparseArray<>();
    public final ArrayDeque<MessengerIpcRequest> queue = new ArrayDeque<>();
    public WeatherCallback callback;
    public int state;

    public MessengerIpcClient(ScheduledExecutorService executor) {
        this.exec = new ExecutorHolder(executor);
    }

    /** Fails every waiting request and disconnects. */
    public synchronized void fail(String reason) {
        state = 4;
        RequestFailedException error = new RequestFailedException(reason, null);
        for (MessengerIpcRequest request : queue) {
            request.fail(error);
        }
        queue.clear();
        for (int i = 0; i < pending.size(); i++) {
            pending.valueAt(i).fail(error);
        }
        pending.clear();
    }

    /** Moves queued requests to pending once connected; nothing is sent without a service. */
    public synchronized void processQueue() {
        while (state == 2 && !queue.isEmpty()) {
            MessengerIpcRequest request = queue.poll();
            pending.put(request.requestId, request);
        }
    }

    /** The executor the client schedules its timeouts on. */
    public static final class ExecutorHolder {
        public final Object executor;

        public ExecutorHolder(Object executor) {
            this.executor = executor;
        }
    }
}
