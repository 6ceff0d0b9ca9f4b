/*
 * MainActivity's flexible in-app update on the Play Core app-update API: the update manager, the
 * install-state listener that MainActivity registers in onCreate and removes in onDestroy, and the
 * activity that starts the update flow. The update downloads in the background and is installed
 * once downloaded (InstallStateListener, or UpdateInfoListener kind 0 on resume).
 */
package update;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class InAppUpdateHelper {

    public static final int REQUEST_CODE_FLEXIBLE_UPDATE = 1101;

    public AppUpdateManager updateManager;
    public InstallStateListener installListener;
    public Activity activity;

    public InAppUpdateHelper() {
    }

    /**
     * Starts the flexible update flow when an update is available and may be installed that way,
     * and the activity is still alive.
     */
    public void startFlexibleUpdate(AppUpdateInfo info) {
        if (updateManager == null || activity == null || activity.isFinishing()) return;
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                || !info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            Log.d("InAppUpdateHelper", "No flexible update available.");
            return;
        }
        try {
            updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity,
                    REQUEST_CODE_FLEXIBLE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdateHelper", "Could not start the update flow", e);
        }
    }

    /**
     * Installs a downloaded update; Play restarts the app.
     */
    public void completeUpdate() {
        if (updateManager != null) {
            updateManager.completeUpdate();
        }
    }
}
