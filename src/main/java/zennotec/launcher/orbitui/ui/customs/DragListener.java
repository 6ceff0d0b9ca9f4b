/*
 * Closes the shared app popup as soon as any drag begins on the view it is attached to. Both mode
 * branches contain the same code, so every mode behaves the same way.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.DragEvent;
import android.view.View;

public final class DragListener implements View.OnDragListener {
    public final int mode;

    public DragListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        switch (mode) {
            case 0:
                int action = dragEvent.getAction();
                boolean processed = true;
                // Returns true only for ACTION_DRAG_STARTED, after dismissing the popup, and false
                // for every other drag event.
                if (action == DragEvent.ACTION_DRAG_STARTED) {
                    AppPopups.dismissPopup();
                } else {
                    processed = false;
                }
                return processed;
            default:
                int action1 = dragEvent.getAction();
                boolean processed1 = true;
                if (action1 == DragEvent.ACTION_DRAG_STARTED) {
                    AppPopups.dismissPopup();
                } else {
                    processed1 = false;
                }
                return processed1;
        }
    }
}
