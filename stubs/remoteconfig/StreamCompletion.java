/*
 * Stand-in for an internal of Firebase Remote Config (not served here): the listener that ends one
 * real-time stream attempt, clearing the running flag and counting a retry.
 */
package remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class StreamCompletion implements OnCompleteListener {
    public final RealtimeConnection client;
    public final int kind;
    public final Task request;

    public StreamCompletion(RealtimeConnection client, int kind, Task request) {
        this.client = client;
        this.kind = kind;
        this.request = request;
    }

    @Override
    public void onComplete(Task task) {
        synchronized (client) {
            client.inProgress = false;
        }
        client.retryWhenBackoffEnds();
    }
}
