/*
 * Turns touches on a home icon into either a long press or a launch. Down records the time and raw
 * point, then posts an IconDragRunnable after UiHelpers.longPressTimeout. A move beyond touchSlop
 * or a cancel removes that runnable. Up removes it too, and launches the app when no move was
 * flagged and the press lasted under 600 ms. pendingLongPress is a one-slot array, so later events
 * can find the runnable that down posted. The fragment's editing flag carries the moved state
 * between events.
 */
package app.launcher.home;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.orbitui.ui.UiHelpers;

/**
 * Starts a home icon's long press on touch down and launches the app on a short tap.
 */
public final class LongPressTouchListener implements View.OnTouchListener {
    public final Runnable[] pendingLongPress;
    public final RelativeLayout iconView;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle userHandle;
    public final int touchSlop;
    public final HomeFragment owner;

    public LongPressTouchListener(HomeFragment owner, RelativeLayout iconView, Runnable[] pendingLongPress, String packageName, String className, int position, UserHandle userHandle, int touchSlop) {
        this.owner = owner;
        this.iconView = iconView;
        this.pendingLongPress = pendingLongPress;
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.userHandle = userHandle;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        HomeFragment a = owner;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                a.editing = false;
                a.lastTapTime = System.currentTimeMillis();
                Runnable longPressRunnable = new IconDragRunnable(a, iconView, packageName, className, position, userHandle);
                pendingLongPress[0] = longPressRunnable;
                // If the finger stays down for the whole timeout, the runnable fires and starts
                // the drag and popup.
                a.handler.postDelayed(longPressRunnable, UiHelpers.longPressTimeout);
                // pivotY receives the raw x and pivotX the raw y. MOVE compares against them in
                // the same pairing, and IconDragRunnable passes them to the popup.
                a.pivotY = event.getRawX();
                a.pivotX = event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                // If finger moves too much, cancel long press so drag doesn't trigger
                float dx = Math.abs(event.getRawX() - a.pivotY);
                // For example, with touchSlop 24, a 30 px sideways move gives dx 30 > 24, which
                // cancels the long press.
                float dy = Math.abs(event.getRawY() - a.pivotX);
                if (dx > touchSlop || dy > touchSlop) {
                    a.handler.removeCallbacks(pendingLongPress[0]);
                    a.editing = true; // mark as not single-tap candidate
                    return false;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                a.handler.removeCallbacks(pendingLongPress[0]);
                return true;

            case MotionEvent.ACTION_UP:
                a.lastReleaseTime = System.currentTimeMillis();
                // Only if it didn't turn into long press or move too much
                a.handler.removeCallbacks(pendingLongPress[0]);
                // Tap length is lastReleaseTime minus lastTapTime. A release 450 ms after down
                // launches the app; one at 700 ms does not.
                if (!a.editing) {
                    if ((a.lastReleaseTime - a.lastTapTime) < 600) {
                        HomeFragment2.returnAnimPending = true;
                        launch.AppLauncher.start(a.activityContext, packageName, className, userHandle, v);
                    }
                }
                return true;
        }
        // Any other action is reported as not handled.
        return false;
    }
}
