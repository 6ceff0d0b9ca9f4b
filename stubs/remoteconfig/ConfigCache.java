/*
 * Stand-in for an internal of Firebase Remote Config (not served here): the in-memory cache of the
 * last stored config snapshot, as a completed task.
 */
package remoteconfig;

import com.google.android.gms.tasks.Task;

public class ConfigCache {
    public Task cachedTask;
}
