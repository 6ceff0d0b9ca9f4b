/*
 * Stand-in for an internal of AppCompat (DropDownListView, not public): the list of a drop-down
 * popup that resolves a hover state change after a short delay. While mResolveHoverRunnable is set
 * the drawable-state update is held back; the resolve step clears it and runs the update.
 */
package dropdown;

import android.content.Context;
import android.widget.ListView;

public class HoverListView extends ListView {
    public Runnable mResolveHoverRunnable;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (mResolveHoverRunnable != null) {
            return;
        }
        super.drawableStateChanged();
    }
}
