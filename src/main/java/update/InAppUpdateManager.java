/*
 * App-wide immediate in-app update on the Play Core app-update API, next to InAppUpdateHelper's
 * flexible one. check() starts the full-screen immediate flow for a high-priority update (Play
 * priority 4 or 5) that allows it; resume() brings back an immediate update that was interrupted.
 * The flow needs an Activity: the last one passed to getInstance is kept through a weak reference.
 */
package update;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.lang.ref.WeakReference;

public final class InAppUpdateManager {

    /**
     * Request code handed to startUpdateFlowForResult, so the activity's onActivityResult sees the
     * immediate flow's result under this code, apart from InAppUpdateHelper's flexible 1101.
     */
    public static final int REQUEST_CODE_IMMEDIATE_UPDATE = 1102;
    /**
     * Lowest Play update priority that triggers the immediate flow: an update of priority 4 or 5
     * passes, one of 3 is left alone.
     */
    public static final int HIGH_PRIORITY = 4;

    private static InAppUpdateManager instance;

    public final AppUpdateManager appUpdateManager;
    /**
     * Starts empty, so startImmediateUpdate quietly does nothing until getInstance has been given
     * an Activity.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private InAppUpdateManager(Context context) {
        // The application context is used so the singleton never holds on to an activity through
        // the manager.
        appUpdateManager = AppUpdateManagerFactory.create(context.getApplicationContext());
    }

    public static synchronized InAppUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppUpdateManager(context);
        }
        // Only an Activity replaces the kept one; a call with any other context leaves the
        // previously kept activity in place.
        if (context instanceof Activity) {
            instance.activityRef = new WeakReference<>((Activity) context);
        }
        return instance;
    }

    public void check() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // All three must hold; a priority-5 update that does not allow IMMEDIATE is
                    // skipped here.
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.updatePriority() >= HIGH_PRIORITY
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startImmediateUpdate(info);
                    }
                })
                .addOnFailureListener(e -> Log.d("InAppUpdateManager", "Update check failed: " + e));
    }

    public void resume() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // An immediate update that was started earlier and is still running; starting
                    // the flow again brings its screen back.
                    if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startImmediateUpdate(info);
                    }
                })
                .addOnFailureListener(e -> Log.d("InAppUpdateManager", "Update resume failed: " + e));
    }

    private void startImmediateUpdate(AppUpdateInfo info) {
        Activity activity = activityRef.get();
        // Without a live activity the flow is skipped with no retry; the next check or resume call
        // tries again.
        if (activity == null || activity.isFinishing()) return;
        try {
            appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity,
                    REQUEST_CODE_IMMEDIATE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdateManager", "Could not start the update flow", e);
        }
    }
}
