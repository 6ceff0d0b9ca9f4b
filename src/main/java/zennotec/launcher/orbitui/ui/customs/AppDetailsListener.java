/*
 * "App info" row of an app's options: shortly after the tap, TaskRunner kind 4 closes the popup
 * and opens the system details screen of the package.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class AppDetailsListener implements View.OnClickListener {
    public final Object activity;
    public final Object packageName;

    public AppDetailsListener(FragmentActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        new Handler().postDelayed(new TaskRunner(this, 4), 100L);
    }
}
