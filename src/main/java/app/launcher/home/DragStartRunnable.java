/*
 * Runs the delayed steps of a long press on a home item, chosen by mode. Modes 0 and 2 start a
 * drag of the pressed layout. While the fragment has an activity, they also post the matching
 * popup step 100 ms later: mode 1 follows mode 0, and mode 3 follows mode 2. Mode 1 builds a
 * two-item Hide/Remove popup beside the touch, and any other mode shows AppPopups' shortcut popup.
 * Both popup steps read the touch point that ShortcutTouchListener stored in HomeFragment, with
 * raw X in pivotY and raw Y in pivotX.
 */
package app.launcher.home;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import actions.HomeAppTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.DragListener;
import androidx.core.content.res.ResourcesCompat;
import status.StatusUpdater;

public final class DragStartRunnable implements Runnable {
    public final int position;
    public final HomeFragment host;
    public final String label;
    /**
     * Modes 0 and 2 come from ShortcutTouchListener on touch down; 1 and 3 come only from the
     * follow-up posted here.
     */
    public final int mode;
    public final RelativeLayout target;

    public DragStartRunnable(HomeFragment homeFragment, RelativeLayout relativeLayout, int i, String str, int i2) {
        this.mode = i2;
        this.host = homeFragment;
        this.target = relativeLayout;
        this.position = i;
        this.label = str;
    }

    @Override
    public void run() {
        HomeFragment homeFragment = this.host;
        switch (this.mode) {
            case 0:
                androidx.fragment.app.FragmentActivity activity = homeFragment.getActivity();
                RelativeLayout relativeLayout = this.target;
                int i = this.position;
                if (activity != null) {
                    // Haptic feedback and the delayed popup happen only while getActivity() returns
                    // non-null, but the drag below starts either way. 0 is
                    // HapticFeedbackConstants.LONG_PRESS.
                    relativeLayout.performHapticFeedback(0);
                    new Handler().postDelayed(new DragStartRunnable(homeFragment, relativeLayout, i, this.label, 1), 100L);
                }
                // The layout itself is passed as local state, so drop handlers can get the dragged
                // view back; no clip data and flags 0.
                relativeLayout.startDragAndDrop(null, new WidgetDragShadow(relativeLayout), relativeLayout, 0);
                // Hiding the original leaves only the shadow visible during the drag, and the tag
                // identifies the view being dragged.
                relativeLayout.setVisibility(View.INVISIBLE);
                relativeLayout.setTag("HOME_APPS_DRAG_TAG");
                // Only mode 0 records the position in HomeFragment; mode 2 leaves it unchanged.
                homeFragment.position = i;
                return;
            case 1:
                androidx.fragment.app.FragmentActivity popupActivity = homeFragment.getActivity();
                if (popupActivity == null) {
                    return;
                }
                float x = homeFragment.pivotY;
                float y = homeFragment.pivotX;
                // Hide dispatches to HomeAppTask and Remove to StatusUpdater, through
                // ClickDispatcher codes 8 and 9.
                HomeAppTask appTask = new HomeAppTask(homeFragment, this.position, this.label, 1);
                StatusUpdater statusUpdater = new StatusUpdater(this.position, 3, homeFragment);
                int displayWidth = popupActivity.getResources().getDisplayMetrics().widthPixels;
                int displayHeight = popupActivity.getResources().getDisplayMetrics().heightPixels;
                UiHelpers.ensureInitialized(popupActivity);
                LinearLayout linearLayout = new LinearLayout(popupActivity);
                linearLayout.setBackground(AppPopups.createPopupBackground(popupActivity));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                View appPopupItemView = AppPopups.createMenuItem(popupActivity, ResourcesCompat.getDrawable(popupActivity.getResources(), R.drawable.home_menu_app_info, null), R.string.hide, false, false);
                appPopupItemView.setOnClickListener(new ClickDispatcher(appTask, 8));
                linearLayout.addView(appPopupItemView);
                View appPopupItemView2 = AppPopups.createMenuItem(popupActivity, ResourcesCompat.getDrawable(popupActivity.getResources(), R.drawable.home_menu_edit, null), R.string.remove, false, false);
                appPopupItemView2.setOnClickListener(new ClickDispatcher(statusUpdater, 9));
                linearLayout.addView(appPopupItemView2);
                // Width is half the screen and height is 6% per item, with the division done
                // first. On 1080 by 2340 that gives width 540 and 2340*6/100 = 140, times 2 items
                // = 280.
                int popupWidth = (displayWidth * 50) / 100;
                int popupHeight = ((displayHeight * 6) / 100) * linearLayout.getChildCount();
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));
                linearLayout.setPivotX(0.0f);
                linearLayout.setPivotY(0.0f);
                // Near the right edge the popup opens to the left of the touch. The test uses the
                // popup width: on 1080 wide, a touch past x 540 shifts left by 540.
                if (x + popupWidth > displayWidth) {
                    x -= popupWidth;
                    linearLayout.setPivotX(popupWidth);
                }
                // The same flip applies vertically. If y plus the height passes the screen bottom,
                // the popup moves up by its height, and the pivot moves to the bottom edge so the
                // scale animation grows from the corner at the touch.
                if (y + popupHeight > displayHeight) {
                    y -= popupHeight;
                    linearLayout.setPivotY(popupHeight);
                }
                linearLayout.setOnDragListener(new DragListener(0));
                // Any popup already held in the static AppPopups.popupWindow is dismissed before
                // that reference is replaced.
                AppPopups.dismissPopup();
                AppPopups.popupWindow = new PopupWindow(linearLayout, popupWidth, popupHeight, false);
                AppPopups.popupWindow.setTouchable(false);
                // x and y are the top-left corner.
                AppPopups.popupWindow.showAtLocation(this.target, Gravity.TOP | Gravity.START, (int) x, (int) y);
                // The popup starts invisible at 80% size and grows to full size over 300 ms with a
                // slight overshoot, scaling from the pivot set above.
                linearLayout.setAlpha(0.0f);
                linearLayout.setScaleX(0.8f);
                linearLayout.setScaleY(0.8f);
                linearLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(new OvershootInterpolator()).start();
                return;
            // Mirrors mode 0 for shortcut items, but follows up with mode 3 and does not write
            // homeFragment.position.
            case 2:
                androidx.fragment.app.FragmentActivity dragActivity = homeFragment.getActivity();
                RelativeLayout relativeLayout2 = this.target;
                if (dragActivity != null) {
                    relativeLayout2.performHapticFeedback(0);
                    new Handler().postDelayed(new DragStartRunnable(homeFragment, relativeLayout2, this.position, this.label, 3), 100L);
                }
                relativeLayout2.startDragAndDrop(null, new WidgetDragShadow(relativeLayout2), relativeLayout2, 0);
                relativeLayout2.setVisibility(View.INVISIBLE);
                relativeLayout2.setTag("HOME_APPS_DRAG_TAG");
                return;
            default:
                // Raw X then raw Y are passed as the touch point, read from pivotY and pivotX in
                // that crossed order.
                AppPopups.showShortcutPopup(homeFragment.getActivity(), this.target, this.position, homeFragment.pivotY, homeFragment.pivotX, null, this.label, null, true, false, true, null);
                return;
        }
    }
}
