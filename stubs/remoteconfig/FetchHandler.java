/*
 * Stand-in for an internal of Firebase Remote Config (not served here): the fetch handler with its
 * metadata store. There is no Remote Config backend here, so every fetch fails.
 */
package remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

import configerrors.ServerException;

public class FetchHandler {
    public final FetchMetadata metadata;

    public FetchHandler(FetchMetadata metadata) {
        this.metadata = metadata;
    }

    public Task fetch(Task previous, long minimumFetchIntervalSeconds, HashMap customHeaders) {
        return Tasks.forException(new ServerException(503, 0, "No Remote Config backend is available."));
    }
}
