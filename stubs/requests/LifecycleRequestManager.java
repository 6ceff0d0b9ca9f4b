/*
 * Stand-in for an internal of Glide (RequestManager's lifecycle field, not public): a request
 * manager that joins its lifecycle so it pauses and resumes with it.
 */
package requests;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public class LifecycleRequestManager implements LifecycleListener {
    public final Lifecycle lifecycle;
    public boolean started;

    public LifecycleRequestManager(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onStop() {
        started = false;
    }

    @Override
    public void onDestroy() {
        started = false;
        lifecycle.removeListener(this);
    }
}
