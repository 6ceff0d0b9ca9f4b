/*
 * Starts an app's activity. An app in the app locker list ("APP_LOCKER") opens only through
 * AppLockerPass, which asks for the device credential first.
 */
package launch;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.AppLockerPass;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

public final class AppLauncher {

    /**
     * Starts the activity cls of pkg for user (null = this user) through LauncherApps, opening
     * from the bounds of view when one is given. If that fails, the app's launch intent is used.
     */
    public static void start(Context context, String pkg, String cls, UserHandle user, View view) {
        if (new HomeAppsStore(context).loadList("APP_LOCKER").contains(pkg)) {
            Intent lockIntent = new Intent(context, AppLockerPass.class);
            lockIntent.putExtra("package_name", pkg);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);
            return;
        }

        Rect bounds = null;
        Bundle options = null;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        }

        try {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            launcherApps.startMainActivity(new ComponentName(pkg, cls), user != null ? user : Process.myUserHandle(), bounds, options);
        } catch (RuntimeException e) {
            Log.w("AppLauncher", "LauncherApps could not start " + pkg + "/" + cls + ": " + e);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch == null) {
                return;
            }
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.setSourceBounds(bounds);
            try {
                context.startActivity(launch, options);
            } catch (RuntimeException e2) {
                Log.w("AppLauncher", "Cannot start " + pkg + ": " + e2);
            }
        }
    }
}
