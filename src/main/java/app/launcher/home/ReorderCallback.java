package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.categories.ItemAdapter;

/**
 * Keeps the shared list in drag order by swapping entries as rows are moved.
 */
public final class ReorderCallback extends H0.y_2 {
    public final ArrayList items;
    public final ItemAdapter owner;

    public ReorderCallback(ArrayList list, ItemAdapter adapter) {
        this.items = list;
        this.owner = adapter;
    }

    @Override
    public final void a(RecyclerView recyclerView, H0.o0_2 holder) {
        super.a(recyclerView, holder);
        // Brings the row back to normal scale after the 1.1 enlargement applied in i.
        holder.a.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
    }

    @Override
    public final void h(H0.o0_2 from, H0.o0_2 to) {
        int fromPosition = from.c();
        int toPosition = to.c();
        // Throws IndexOutOfBoundsException if either position lies outside items.
        Collections.swap(items, fromPosition, toPosition);
        owner.h.c(fromPosition, toPosition);
    }

    @Override
    public final void i(H0.o0_2 holder, int actionState) {
        // 0 is the idle state
        if (actionState != 0 && holder != null) {
            // Enlarges the picked-up row by 10% over 100 ms.
            holder.a.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
        }
    }
}
