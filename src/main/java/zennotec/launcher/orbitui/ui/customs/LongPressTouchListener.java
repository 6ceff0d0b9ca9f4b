/*
 * Per-item touch handler for RecentAppsFragment that tells a quick tap from a long press. Every
 * event first stores this item's strings, index, user and container in RecentAppsFragment's static
 * selection fields, so the item touched last is the one the long-press runnable sees. A down
 * schedules longPressRunnable on longPressHandler after UiHelpers.longPressTimeout. An up within
 * 600 ms cancels it and calls AppLauncher.start, while moving more than 25 px or a cancel just
 * drops it. Both mode branches run the same steps.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import zennotec.launcher.orbitui.ui.UiHelpers;

public final class LongPressTouchListener implements View.OnTouchListener {
    public final String primary;
    public final String secondary;
    public final int index;
    public final UserHandle userHandle;
    public final LinearLayout container;
    public final Context context;
    public final int mode;

    public LongPressTouchListener(String primary, String secondary, int index, UserHandle userHandle, LinearLayout container, Context context, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.index = index;
        this.userHandle = userHandle;
        this.container = container;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0: {
                // Selection is written on every event, not only on down, so moves and ups rewrite
                // it too; the chained assignments also keep local copies for the tap call below.
                String primary = RecentAppsFragment.selectedPrimary = this.primary;
                String secondary = RecentAppsFragment.selectedSecondary = this.secondary;
                RecentAppsFragment.selectedIndex = this.index;
                UserHandle userHandle = this.userHandle;
                // String.valueOf turns a null handle into the text null rather than throwing.
                RecentAppsFragment.selectedUser = String.valueOf(userHandle);
                RecentAppsFragment.selectedContainer = this.container;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The press time and raw screen position are kept so that later events can
                    // measure the tap length and how far the finger moved.
                    RecentAppsFragment.touchDownTime = System.currentTimeMillis();
                    RecentAppsFragment.longPressHandler.postDelayed(RecentAppsFragment.longPressRunnable, UiHelpers.longPressTimeout);
                    RecentAppsFragment.touchDownY = event.getRawY();
                    RecentAppsFragment.touchDownX = event.getRawX();
                }

                // A short tap opens the item instead of waiting for the long press
                if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - RecentAppsFragment.touchDownTime < 600) {
                    // Removing the runnable first keeps a tap from also firing the long press; an
                    // up at 600 ms or later neither cancels the runnable nor opens anything here.
                    RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                    launch.AppLauncher.start(context, primary, secondary, userHandle, view);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moving more than 25 px from the down point on either axis counts as a drag:
                    // after a down at x = 100, a move to 126 cancels the long press and a move to
                    // 125 does not. Raw screen coordinates keep the check valid even if the item
                    // view moves under the finger.
                    if (event.getRawX() > RecentAppsFragment.touchDownX + 25 || event.getRawX() < RecentAppsFragment.touchDownX - 25) {
                        RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                    } else if (event.getRawY() > RecentAppsFragment.touchDownY + 25 || event.getRawY() < RecentAppsFragment.touchDownY - 25) {
                        RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                    }
                }

                // A cancel, as when a parent takes over the gesture, drops the pending long press.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                }
                break;
            }
            default: {
                // Same steps as mode 0; any change there needs the same change here.
                String primary = RecentAppsFragment.selectedPrimary = this.primary;
                String secondary = RecentAppsFragment.selectedSecondary = this.secondary;
                RecentAppsFragment.selectedIndex = this.index;
                UserHandle userHandle = this.userHandle;
                RecentAppsFragment.selectedUser = String.valueOf(userHandle);
                RecentAppsFragment.selectedContainer = this.container;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    RecentAppsFragment.touchDownTime = System.currentTimeMillis();
                    RecentAppsFragment.longPressHandler.postDelayed(RecentAppsFragment.longPressRunnable, UiHelpers.longPressTimeout);
                    RecentAppsFragment.touchDownY = event.getRawY();
                    RecentAppsFragment.touchDownX = event.getRawX();
                }

                if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - RecentAppsFragment.touchDownTime < 600) {
                    RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                    launch.AppLauncher.start(context, primary, secondary, userHandle, view);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (event.getRawX() > RecentAppsFragment.touchDownX + 25 || event.getRawX() < RecentAppsFragment.touchDownX - 25) {
                        RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                    } else if (event.getRawY() > RecentAppsFragment.touchDownY + 25 || event.getRawY() < RecentAppsFragment.touchDownY - 25) {
                        RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    RecentAppsFragment.longPressHandler.removeCallbacks(RecentAppsFragment.longPressRunnable);
                }
                break;
            }
        }
        // Returning true consumes every event, so the view's own click and long-click handling
        // never runs and the rest of the gesture keeps arriving here.
        return true;
    }
}
