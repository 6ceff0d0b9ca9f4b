/*
 * Stand-in for an internal of AndroidX Core (ActivityRecreator's lifecycle callbacks, not public):
 * watches the activity being recreated; pending is the activity token to stop once it is gone.
 */
package recreation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCallbackHolder implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object pending;
    public boolean destroyed;

    public ActivityCallbackHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity gone) {
        if (gone == activity) {
            destroyed = true;
        }
    }
}
