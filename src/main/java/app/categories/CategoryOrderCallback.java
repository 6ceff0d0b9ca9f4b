/*
 * ItemTouchHelper callback that reorders the category cards in CategoryFragment's grid. onMove
 * shifts the dragged category within the adapter's categories list step by step. clearView, which
 * runs once the drag is over, saves the new order through saveCategories() and rebinds the dropped
 * card. Long-press dragging is disabled, so a drag begins only when it is started explicitly on
 * the helper.
 */
package app.categories;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public final class CategoryOrderCallback extends ItemTouchHelper.SimpleCallback {
    public final CategoryFragment fragment;

    public CategoryOrderCallback(CategoryFragment f) {
        // The categories sit in a two-column grid: drag in all four directions, no swipe.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        this.fragment = f;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        CategoryFragment f = this.fragment;
        // Saving here instead of in onMove means a drag across several slots writes the store
        // once.
        f.saveCategories();
        // -1 means the holder is no longer bound to a position, so there is no card to rebind.
        int c = viewHolder.getAdapterPosition();
        if (c != -1) {
            RecyclerView.Adapter<?> appAdapter = f.appAdapter;
            if (appAdapter != null) {
                appAdapter.notifyItemChanged(c);
            }
        }
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder toAdd, RecyclerView.ViewHolder target) {
        // Moving backwards swaps downwards: from 4 to 1 the swaps are (4,3), (3,2) and (2,1),
        // which puts the category at 1 and moves the three in between up by one.
        int i2 = toAdd.getAdapterPosition();
        int i10 = target.getAdapterPosition();
        CategoryAdapter2 adapter = fragment.appAdapter;
        if (i2 < i10) {
            for (int i = i2; i < i10; ++i) {
                Collections.swap(adapter.categories, i, i + 1);
            }
        } else {
            for (int j = i2; j > i10; --j) {
                Collections.swap(adapter.categories, j, j - 1);
            }
        }
        adapter.notifyItemMoved(i2, i10);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // No swipe directions are set, so this is never called.
    }
}
