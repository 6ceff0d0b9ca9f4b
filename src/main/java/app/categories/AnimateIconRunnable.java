/*
 * Shrinks or grows the tapped tile's view to the stored scale and asks AppLauncher to open the app
 * from the host activity of the holder's owning CategoryAdapter2. Because animate().start()
 * returns at once, the launch is requested while the 80 ms scale is still playing.
 */
package app.categories;

import android.os.UserHandle;
import android.view.View;

import zennotec.launcher.orbitui.ui.UiHelpers;

/**
 * Scales the tapped icon toward the given targets over 80 ms, then passes the app to
 * AppLauncher.start.
 */
public final class AnimateIconRunnable implements Runnable {

    public final CategoryViewHolder holder;
    public final View view;
    public final float scaleX;
    public final float scaleY;
    public final AppItem app;

    public AnimateIconRunnable(CategoryViewHolder holder, View view, float scaleXTarget, float scaleYTarget, AppItem app) {
        this.holder = holder;
        this.view = view;
        this.scaleX = scaleXTarget;
        this.scaleY = scaleYTarget;
        this.app = app;
    }

    @Override
    public final void run() {
        view.animate().scaleX(scaleX).scaleY(scaleY)
            .setDuration(80L).start();
        androidx.fragment.app.FragmentActivity ctx = holder.owner.hostActivity;
        String us = app.userSerial;
        // A null serial gives the launcher a null handle; otherwise UiHelpers resolves the serial
        // to a UserHandle first.
        UserHandle target = us != null ? UiHelpers.findUserHandle(ctx, us) : null;
        launch.AppLauncher.start(ctx, app.packageName, app.className, target, view);
    }
}
