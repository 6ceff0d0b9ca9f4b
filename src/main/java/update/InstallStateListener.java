/*
 * Install-state listener of InAppUpdateHelper: logs the download and installs the update as soon
 * as it has been downloaded.
 */
package update;

import android.util.Log;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final InAppUpdateHelper helper;

    public InstallStateListener(InAppUpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        int status = state.installStatus();
        // Progress is only logged, for example "Downloading update: 524288 / 2097152".
        if (status == InstallStatus.DOWNLOADING) {
            Log.d("InAppUpdateHelper", "Downloading update: " + state.bytesDownloaded()
                    + " / " + state.totalBytesToDownload());
        } else if (status == InstallStatus.DOWNLOADED) {
            Log.d("InAppUpdateHelper", "Update downloaded, installing.");
            // The install starts at once, without asking the user; completeUpdate does nothing
            // while the helper has no update manager.
            helper.completeUpdate();
        } else if (status == InstallStatus.FAILED) {
            // Any other status, such as pending, installing or canceled, falls through without
            // action.
            Log.e("InAppUpdateHelper", "Update failed, error " + state.installErrorCode());
        }
    }
}
