/*
 * Deferred icon load for one home app. When run, it hands the package, class, label, target view
 * and user to UiHelpers.loadAppIcon.
 */
package app.launcher.home;

import android.os.UserHandle;

import com.google.android.material.imageview.ShapeableImageView;

import zennotec.launcher.orbitui.ui.UiHelpers;

/**
 * Loads a home app icon into its view while the fragment is added.
 */
public final class ImageLoadRunnable implements Runnable {
    public final String packageName;
    public final String className;
    public final String label;
    public final ShapeableImageView iconView;
    public final UserHandle userHandle;
    public final HomeFragment owner;

    public ImageLoadRunnable(HomeFragment owner, String packageName, String className, String label, ShapeableImageView iconView, UserHandle userHandle) {
        this.owner = owner;
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.iconView = iconView;
        this.userHandle = userHandle;
    }

    @Override
    public final void run() {
        HomeFragment a = owner;
        // Both checks are needed because the task can run after the fragment has been detached; in
        // that case it does nothing.
        if (a.isAdded() && a.activityContext != null) {
            UiHelpers.loadAppIcon(a.activityContext, packageName, className, label, iconView, userHandle);
        }
    }
}
