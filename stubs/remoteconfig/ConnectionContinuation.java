/*
 * Stand-in for an internal of Firebase Remote Config (not served here): the step that opens the
 * real-time stream's HTTP connection once the installation id and token tasks are done. There is
 * no Remote Config backend here, so it always fails.
 */
package remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class ConnectionContinuation implements Continuation<Object, Task<Object>> {
    public final RealtimeConnection client;
    public final Task idTask;
    public final Task tokenTask;
    public final int kind;

    public ConnectionContinuation(RealtimeConnection client, Task idTask, Task tokenTask, int kind) {
        this.client = client;
        this.idTask = idTask;
        this.tokenTask = tokenTask;
        this.kind = kind;
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        if (!idTask.isSuccessful() || !tokenTask.isSuccessful()) {
            return Tasks.forException(new IOException("Firebase Installations failed to get installation id or token."));
        }
        return Tasks.forException(new IOException("No Remote Config backend is available."));
    }
}
