/*
 * Cleans up when a category dialog, or the app checklist opened from it, is dismissed. Both modes
 * drop the dialog from the adapter's openDialogs. A category dialog also clears the adapter's
 * iconAdapter, unregisters its AppListReceiver and fades the category list back to full opacity
 * over 200 ms. If the shared sorting flag is set by then, it also saves the categories and redraws
 * the grid.
 */
package app.categories;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final CategoryAdapter2 adapter;

    public final Dialog dialog;

    public final AppListReceiver receiver;

    /**
     * When true at dismissal, the categories are saved and the grid is redrawn.
     */
    public final AtomicBoolean sorting;

    /** 0: a category dialog; 1: the app checklist opened from it, which only stops being tracked. */
    public final int mode;

    public DialogDismissListener(CategoryAdapter2 adapter, Dialog dialog, AppListReceiver receiver, AtomicBoolean sorting, CategoryData category) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.receiver = receiver;
        this.sorting = sorting;
        this.mode = 0;
    }

    public DialogDismissListener(CategoryAdapter2 adapter, Dialog dialog, int mode) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.receiver = null;
        this.sorting = null;
        this.mode = mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        CategoryAdapter2 adapter = this.adapter;
        // This removal is why onDestroy() iterates a copy of openDialogs.
        adapter.openDialogs.remove(dialog);
        if (mode != 0) {
            return;
        }
        adapter.iconAdapter = null;

        // Needs hostActivity to be set; receiver is null only in mode 1, which has already
        // returned.
        LocalBroadcastManager.getInstance(adapter.hostActivity).unregisterReceiver(receiver);

        // Re-enable list UI
        View view = adapter.recyclerView;
        if (view != null) {
            view.animate().alpha(1f).setDuration(200).start();
        }

        if (sorting.get()) {
            CategoryCallback slotDragCallback = adapter.slotDragCallback;
            if (slotDragCallback != null) {
                // The fragment is reached through the slot drag callback, so nothing is saved if
                // that callback was never set.
                CategoryFragment f = slotDragCallback.fragment;
                f.saveCategories();
                f.appAdapter.notifyDataSetChanged();
            }
        }
    }
}
