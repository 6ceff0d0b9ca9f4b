/*
 * Lets the user reorder a list by dragging, for use with ItemTouchHelper. Each drag step swaps two
 * entries in the list shared with ItemAdapter and reports the move. The dragged row grows to 1.1
 * scale while it is held and returns to normal in clearView.
 */
package app.launcher.home;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.categories.ItemAdapter;

public final class ReorderCallback extends ItemTouchHelper.SimpleCallback {
    public final ArrayList items;
    public final ItemAdapter owner;

    public ReorderCallback(ArrayList list, ItemAdapter adapter) {
        // Drag in all four directions (UP | DOWN | LEFT | RIGHT = 15), no swipe.
        super(15, 0);
        this.items = list;
        this.owner = adapter;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Brings the row back to normal scale after the 1.1 enlargement applied in onSelectedChanged.
        holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.ViewHolder from, androidx.recyclerview.widget.RecyclerView.ViewHolder to) {
        // ItemTouchHelper calls this once for each step of a drag, so dragging row 0 to row 2
        // swaps 0 with 1 and then 1 with 2.
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // The list is the caller's own object, changed before the notify so rebinds read the new
        // order.
        Collections.swap(items, fromPosition, toPosition);
        owner.notifyItemMoved(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the row
        // at its new position.
        return true;
    }

    @Override
    public final void onSelectedChanged(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int actionState) {
        // 0 is the idle state
        if (actionState != 0 && holder != null) {
            holder.itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
        }
    }

    @Override
    public final void onSwiped(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int direction) {
        // Never called: the swipe directions are 0.
    }
}
