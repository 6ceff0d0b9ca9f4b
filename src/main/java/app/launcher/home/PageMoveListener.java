/*
 * Handles a widget-page row's buttons, with the action chosen by mode. Mode 0 slides the row's
 * right panel left by the screen width while fading it out over 300 ms, then runs SwitchTask with
 * the adapter, code 24 and the holder. Mode 1 moves the row up one place, and any other mode moves
 * it down one. Each move swaps widgetEntries, saves them under "widget_page", then notifies
 * widgetAdapter. host.context must be a WidgetPageFragment for any mode to work.
 */
package app.launcher.home;

import android.view.View;

import java.util.Collections;

import app.ops.SwitchTask;

public final class PageMoveListener implements View.OnClickListener {
    public final int mode;
    public final zennotec.launcher.orbitui.ui.AppListAdapter host;

    public PageMoveListener(zennotec.launcher.orbitui.ui.AppListAdapter adapter, PageViewHolder pageViewHolder, int mode) {
        this.mode = mode;
        this.host = adapter;
        this.holder = pageViewHolder;
    }

    public final PageViewHolder holder;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Constant 0 is HapticFeedbackConstants.LONG_PRESS; 1, used by the move buttons,
                // is VIRTUAL_KEY.
                view.performHapticFeedback(0);
                PageViewHolder pageViewHolder = holder;
                pageViewHolder.rightPanel.animate().translationX(-((WidgetPageFragment) host.context).screenWidth).alpha(0f).setDuration(300).withEndAction(new SwitchTask(host, 24, pageViewHolder));
                return;
            case 1:
                view.performHapticFeedback(1);
                int position = holder.getAdapterPosition();
                // getAdapterPosition returns -1 while the row has no position, and position > 0
                // keeps the top row in place.
                if (position != -1 && position > 0) {
                    WidgetPageFragment widgetPageFragment = (WidgetPageFragment) host.context;
                    int previous = position - 1;
                    // For example, the row at 3 swaps with the row at 2.
                    Collections.swap(widgetPageFragment.widgetEntries, position, previous);
                    // The new order is saved before the adapter is notified, so the stored order
                    // matches what is shown.
                    widgetPageFragment.pageStore.save("widget_page", widgetPageFragment.widgetEntries);
                    widgetPageFragment.widgetAdapter.notifyItemMoved(position, previous);
                    // Both rows are rebound after the move so each one refreshes for its new
                    // index.
                    widgetPageFragment.widgetAdapter.notifyItemChanged(position);
                    widgetPageFragment.widgetAdapter.notifyItemChanged(previous);
                }
                return;
            default:
                view.performHapticFeedback(1);
                int current = holder.getAdapterPosition();
                if (current != -1) {
                    WidgetPageFragment widgetPageFragment2 = (WidgetPageFragment) host.context;
                    // The last row cannot move down: with 5 entries, current must be at most 3.
                    if (current < widgetPageFragment2.widgetEntries.size() - 1) {
                        int next = current + 1;
                        Collections.swap(widgetPageFragment2.widgetEntries, current, next);
                        widgetPageFragment2.pageStore.save("widget_page", widgetPageFragment2.widgetEntries);
                        widgetPageFragment2.widgetAdapter.notifyItemMoved(current, next);
                        widgetPageFragment2.widgetAdapter.notifyItemChanged(current);
                        widgetPageFragment2.widgetAdapter.notifyItemChanged(next);
                    }
                }
                return;
        }
    }
}
