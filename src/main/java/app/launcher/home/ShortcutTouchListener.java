/*
 * Turns raw touches on a home item into a tap, a long press or a drag, with mode choosing the item
 * kind. On touch down it posts a DragStartRunnable after the long-press timeout and keeps it in
 * pendingActions[0]. Touch up, cancel, or a move past touchSlop removes it. A quick release
 * without such a move launches the item: mode 0 parses intentUri and starts it directly, and any
 * other mode posts an AppLaunchTask. The touch point, times and editing flag live on HomeFragment
 * and are shared with DragStartRunnable.
 */
package app.launcher.home;

import android.content.Intent;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.UiHelpers;

import androidx.core.content.ContextCompat;
import launch.AppLaunchTask;

public final class ShortcutTouchListener implements android.view.View.OnTouchListener {
    public final int mode;
    public final HomeFragment host;
    public final RelativeLayout layout;
    /**
     * One-slot array, so the runnable posted on touch down can be cancelled by later events of the
     * same gesture.
     */
    public final Runnable[] pendingActions;
    public final int position;
    public final String label;
    public final String intentUri;
    /**
     * Distance in pixels a move may go from the down point, on either axis, before the gesture
     * stops counting as a tap.
     */
    public final int touchSlop;

    public ShortcutTouchListener(HomeFragment homeFragment, RelativeLayout relativeLayout, Runnable[] runnableArr, int i, String str, String str2, int i2, int i3) {
        this.mode = i3;
        this.host = homeFragment;
        this.layout = relativeLayout;
        this.pendingActions = runnableArr;
        this.position = i;
        this.label = str;
        this.intentUri = str2;
        this.touchSlop = i2;
    }

    @Override
    public boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                String str = this.intentUri;
                HomeFragment homeFragment = this.host;
                // Action values are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel.
                int action = motionEvent.getAction();
                Runnable[] runnableArr = this.pendingActions;
                switch (action) {
                    case 0:
                        homeFragment.editing = false;
                        homeFragment.lastTapTime = System.currentTimeMillis();
                        // Mode 2 starts DragStartRunnable's shortcut long-press path.
                        DragStartRunnable dragStartRunnable = new DragStartRunnable(homeFragment, this.layout, this.position, this.label, 2);
                        runnableArr[0] = dragStartRunnable;
                        homeFragment.handler.postDelayed(dragStartRunnable, UiHelpers.longPressTimeout);
                        // Raw X goes to pivotY and raw Y to pivotX; DragStartRunnable reads them
                        // in the same crossed order.
                        homeFragment.pivotY = motionEvent.getRawX();
                        homeFragment.pivotX = motionEvent.getRawY();
                        return true;
                    case 1:
                        homeFragment.lastReleaseTime = System.currentTimeMillis();
                        homeFragment.handler.removeCallbacks(runnableArr[0]);
                        // A tap needs no move past the slop and under 600 ms between down and up.
                        // For example, down at 1000 and up at 1450 launches, but up at 1700 does
                        // not.
                        if (!homeFragment.editing && homeFragment.lastReleaseTime - homeFragment.lastTapTime < 600) {
                            Intent parseUri = null;
                            try {
                                // With flags 0 the string is parsed as an intent URI. A malformed
                                // string throws URISyntaxException, which the general catch below
                                // turns into a toast.
                                parseUri = Intent.parseUri(str, 0);
                                if (parseUri != null) {
                                    parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // A CALL intent without the CALL_PHONE grant asks for the
                                    // permission with request code 101 instead of starting.
                                    // checkSelfPermission returns 0 only when granted.
                                    if ("android.intent.action.CALL".equals(parseUri.getAction())
                                            && ContextCompat.checkSelfPermission(homeFragment.activityContext, "android.permission.CALL_PHONE") != 0) {
                                        homeFragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 101);
                                    } else {
                                        homeFragment.activityContext.startActivity(parseUri);
                                    }
                                }
                            } catch (SecurityException e) {
                                // A SecurityException takes the same permission route for CALL;
                                // any other denied action shows a toast.
                                if (parseUri != null && "android.intent.action.CALL".equals(parseUri.getAction())) {
                                    homeFragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 101);
                                } else {
                                    Toast.makeText(homeFragment.activityContext, "Permission required for this action", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e2) {
                                Toast.makeText(homeFragment.activityContext, "Could not launch shortcut", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    case 2:
                        // With a slop of 24, a move from x 100 to x 130 exceeds it. That cancels
                        // the long press and sets editing, which blocks the launch on release, and
                        // returning false leaves the event unconsumed.
                        if (Math.abs(motionEvent.getRawX() - homeFragment.pivotY) > this.touchSlop || Math.abs(motionEvent.getRawY() - homeFragment.pivotX) > this.touchSlop) {
                            homeFragment.handler.removeCallbacks(runnableArr[0]);
                            homeFragment.editing = true;
                            return false;
                        }
                        return true;
                    case 3:
                        // Cancel drops the pending long press but leaves editing as it was.
                        homeFragment.handler.removeCallbacks(runnableArr[0]);
                        return true;
                    default:
                        return false;
                }
            default:
                HomeFragment homeFragment2 = this.host;
                int action2 = motionEvent.getAction();
                Runnable[] runnableArr2 = this.pendingActions;
                switch (action2) {
                    case 0:
                        homeFragment2.editing = false;
                        homeFragment2.lastTapTime = System.currentTimeMillis();
                        // Mode 0 is DragStartRunnable's home-app path, which also records the
                        // position.
                        DragStartRunnable dragStartRunnable2 = new DragStartRunnable(homeFragment2, this.layout, this.position, this.label, 0);
                        runnableArr2[0] = dragStartRunnable2;
                        homeFragment2.handler.postDelayed(dragStartRunnable2, UiHelpers.longPressTimeout);
                        homeFragment2.pivotY = motionEvent.getRawX();
                        homeFragment2.pivotX = motionEvent.getRawY();
                        return true;
                    case 1:
                        homeFragment2.lastReleaseTime = System.currentTimeMillis();
                        homeFragment2.handler.removeCallbacks(runnableArr2[0]);
                        if (!homeFragment2.editing && homeFragment2.lastReleaseTime - homeFragment2.lastTapTime < 600) {
                            // The launch runs 50 ms later on a new Handler rather than inside the
                            // touch callback.
                            new Handler().postDelayed(new AppLaunchTask(homeFragment2, this.position, this.label, this.intentUri), 50);
                        }
                        return true;
                    case 2:
                        if (Math.abs(motionEvent.getRawX() - homeFragment2.pivotY) > this.touchSlop || Math.abs(motionEvent.getRawY() - homeFragment2.pivotX) > this.touchSlop) {
                            homeFragment2.handler.removeCallbacks(runnableArr2[0]);
                            homeFragment2.editing = true;
                            return false;
                        }
                        return true;
                    case 3:
                        homeFragment2.handler.removeCallbacks(runnableArr2[0]);
                        return true;
                    default:
                        return false;
                }
        }
    }
}
