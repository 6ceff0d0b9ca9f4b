/*
 * Touch feedback listener whose behaviour is chosen by kind. Kind 0 shrinks the pressed shortcut
 * icon to 85% and stops the parent from taking over the gesture. Kinds 1 to 3 dismiss the open app
 * popup on touch down. Any other kind shrinks and dims the view. Every branch returns false, so
 * the view's own click and long-click handling still runs after the feedback.
 */
package app.launcher.home;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.AppPopups;

// Touch Feedback Listener (combined)
public final class TouchFeedbackListener implements View.OnTouchListener {
    private final int kind;
    
    public TouchFeedbackListener(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0: // Icon scale effect
                ShortcutBarFragment self = ShortcutBarFragment.instance;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.85f)
                                .scaleY(0.85f)
                                .setDuration(100)
                                .start();
                        // While the icon is held, the parent is told not to intercept, so a
                        // scrolling container cannot take the gesture mid-press. The flag is
                        // cleared again on up or cancel.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so a gesture taken away by the system still
                    // restores the full scale.
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f)
                                .scaleY(1f)
                                .setDuration(100)
                                .start();
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
                
            case 1: // Dismiss popup
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppPopups.dismissPopup();
                }
                return false;
                
            case 2: // Dismiss popup (second listener)
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppPopups.dismissPopup();
                }
                return false;
                
            case 3: // Dismiss popup (third listener)
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppPopups.dismissPopup();
                }
                return false;
                
            // Press goes to 90% scale and 80% alpha in 100 ms; release restores both in 120 ms.
            default: // Scale pop effect (default)
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f)
                                .scaleY(0.9f)
                                .alpha(0.8f)
                                .setDuration(100)
                                .start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setDuration(120)
                                .start();
                        break;
                }
                return false;
        }
    }
}
