/*
 * Handles drag-and-drop reordering of a CategoryAdapter's app list through ItemTouchHelper. While
 * an item is dragged it is shown at half opacity, and any AppPopups popup is closed once the item
 * has moved more than 20 pixels. Releasing the item restores full opacity. Each move step reorders
 * owner.apps in place, reports the move to the adapter and raises its busy flag; swiping is not
 * enabled.
 */
package app.categories;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.customs.AppPopups;

import java.util.Collections;

public final class CategoryDragCallback extends ItemTouchHelper.Callback {

    /**
     * The adapter whose apps list is reordered and whose busy flag is raised on each move.
     */
    public final CategoryAdapter owner;

    public CategoryDragCallback(CategoryAdapter categoryA) {
        this.owner = categoryA;
    }

    // ========================================================================//
    //  Drag-Visuals
    // ========================================================================//

    @Override
    public void onChildDraw(android.graphics.Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Only a finger still on the item counts, and a touch that stays within 20 pixels on both
        // axes leaves the popup open.
        if (isCurrentlyActive && (Math.abs(dX) > 20 || Math.abs(dY) > 20)) {
            AppPopups.dismissPopup();
        }

        // Calling super afterwards lets ItemTouchHelper apply the dX/dY translation that visibly
        // moves the item.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 2: drag state
        if (actionState == 2) {
            viewHolder.itemView.setAlpha(0.5f); // hellgrau während drag
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // clearView runs once the drag and its settle animation are over, so this undoes the 0.5
        // alpha set in onSelectedChanged.
        viewHolder.itemView.setAlpha(1f);
    }

    // ========================================================================//
    //  Konfiguration
    // ========================================================================//

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag in all four directions, no swipe
        return 983055;
    }

    // ------------------------------------------------------------------------
    // Drag-Mechanik
    // ------------------------------------------------------------------------
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder toAdd, RecyclerView.ViewHolder target) {
        // Moves the item one slot at a time with adjacent swaps, so each item in between shifts by
        // one. For example, moving from 1 to 3 swaps (1,2) then (2,3), leaving the old item 1 at 3
        // and the old items 2 and 3 at 1 and 2.
        int i2 = toAdd.getAdapterPosition();
        int i10 = target.getAdapterPosition();

        CategoryAdapter categoryAdapter = owner;

        if (i2 < i10) {
            for (int i = i2; i < i10; i++) {
                Collections.swap(categoryAdapter.apps, i, i + 1);
            }
        } else {
            for (int j = i2; j > i10; j--) {
                Collections.swap(categoryAdapter.apps, j, j - 1);
            }
        }
        // One notifyItemMoved matches the net effect of the swaps, so RecyclerView animates just
        // that item.
        categoryAdapter.notifyItemMoved(i2, i10);
        categoryAdapter.busy.set(true);
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
        // item at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The movement flags allow no swipe, so this is never called.
    }
}
