/*
 * Receives the AppUpdateInfo that MainActivity requests for InAppUpdateHelper. Kind 1 (onCreate)
 * starts the flexible update when one is available; kind 0 (onResume) installs an update that
 * finished downloading while the app was in the background.
 */
package update;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;

public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {

    public final InAppUpdateHelper helper;
    public final int kind;

    public UpdateInfoListener(InAppUpdateHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (kind == 1) {
            helper.startFlexibleUpdate(info);
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            helper.completeUpdate();
        }
    }
}
