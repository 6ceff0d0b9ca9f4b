/*
 * An app chosen from an app list (customs.AppListAdapter) to be put on the home screen: shortly
 * after the tap, TaskRunner kind 8 adds it to the first free slot from the adapter's pageIndex,
 * refreshes the launcher cache and closes the list dialog.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.os.Handler;
import android.os.UserHandle;
import android.view.View;

public final class AddHomeAppAction implements View.OnClickListener {
    public final Object adapter;
    public final Object userHandle;
    public final String appName;
    public final String packageName;

    public AddHomeAppAction(AppListAdapter adapter, String appName, String packageName, UserHandle userHandle) {
        this.adapter = adapter;
        this.appName = appName;
        this.packageName = packageName;
        this.userHandle = userHandle;
    }

    @Override
    public final void onClick(View view) {
        new Handler().postDelayed(new TaskRunner(this, 8), 100L);
    }
}
