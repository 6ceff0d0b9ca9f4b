/*
 * Performs the two steps of a home icon's long press. LongPressTouchListener posts the kind 0 form
 * once the long-press timeout passes. That step enters edit mode, starts a system drag with the
 * icon as local state and hides the icon. When an activity is attached, it also vibrates and posts
 * the kind 1 form. Kind 1 copies the app's package, class and position onto the fragment and opens
 * the shortcut popup at the touch point stored by the listener.
 */
package app.launcher.home;

import android.os.Handler;
import android.os.UserHandle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.orbitui.ui.customs.AppPopups;

/**
 * kind=0: starts dragging a home icon and schedules its shortcut popup.
 * kind=1: stores the icon's app on the fragment and shows the shortcut popup.
 */
public final class IconDragRunnable implements Runnable {
    public final int kind;
    public final RelativeLayout iconView;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle userHandle;
    public final HomeFragment owner;

    /**
     * This argument order selects kind 0.
     */
    public IconDragRunnable(HomeFragment owner, RelativeLayout iconView, String packageName, String className, int position, UserHandle userHandle) {
        this.kind = 0;
        this.owner = owner;
        this.iconView = iconView;
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.userHandle = userHandle;
    }

    /**
     * This argument order selects kind 1; the fields are the same, only the branch differs.
     */
    public IconDragRunnable(HomeFragment owner, String packageName, String className, int position, RelativeLayout iconView, UserHandle userHandle) {
        this.kind = 1;
        this.owner = owner;
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.iconView = iconView;
        this.userHandle = userHandle;
    }

    @Override
    public final void run() {
        HomeFragment a = owner;
        switch (kind) {
            case 0:
            {
                // Haptic feedback and the popup need a non-null getActivity(). Edit mode and the drag still
                // start without it.
                if (a.getActivity() != null) {
                    iconView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // Runs at least 100 ms later, so the popup opens after the drag below has
                    // already started.
                    new Handler().postDelayed(new IconDragRunnable(a, packageName, className, position, iconView, userHandle), 100L);
                }
                a.animateEditMode(a.activityContext, true);
                // No ClipData and flags 0; the icon view itself travels as local state.
                iconView.startDragAndDrop(null,
                        new WidgetDragShadow(iconView), iconView, 0);
                // The original icon is hidden while its shadow follows the finger, and the tag
                // marks it as the dragged home icon.
                iconView.setVisibility(View.INVISIBLE);
                iconView.setTag("HOME_APPS_DRAG_TAG");
                return;
            }
            case 1:
            {
                a.packageName = packageName;
                a.launchActivityName = className;
                a.position = position;
                // pivotY holds the raw x and pivotX the raw y, as LongPressTouchListener stored
                // them. userHandle + "" passes its string form, or "null" when it is null.
                AppPopups.showShortcutPopup(a.getActivity(), iconView, a.position, a.pivotY, a.pivotX, a.packageName, a.launchActivityName, userHandle + "", true, false, false, null);
                return;
            }
        }
    }
}
