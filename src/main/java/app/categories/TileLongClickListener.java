/*
 * Handles long presses in two modes chosen by type. Type 0 treats target as a CategoryViewHolder
 * and starts a drag of that card only while the owner is in editing mode and has a
 * footerDragCallback. Any other type treats target as an AppListAdapter, toggles the static
 * WidgetPageFragment.dragging flag and refreshes that page's widget adapter.
 */
package app.categories;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import app.launcher.home.WidgetPageFragment;

import androidx.recyclerview.widget.ItemTouchHelper;

import zennotec.launcher.orbitui.ui.AppListAdapter;

public final class TileLongClickListener implements View.OnLongClickListener {

    public final int type;
    public final Object target;

    public TileLongClickListener(Object t, int type) {
        this.type = type;
        this.target = t;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            case 0: return onLongClick0(v, (CategoryViewHolder) target);
            default: return onLongClick1(v, (AppListAdapter) target);
        }
    }

    private boolean onLongClick0(View v, CategoryViewHolder holder) {
        CategoryAdapter2 adapter = holder.owner;
        if (adapter.editing && adapter.footerDragCallback != null) {
            View cont = holder.container;
            // The tag must hold an ObjectAnimator or nothing. A running animation is paused and
            // translationY reset so the drag starts from the card's rest position.
            Animator anim = (ObjectAnimator) cont.getTag(2131297363);
            if (anim != null) anim.pause();
            cont.setTranslationY(0f);
            ItemTouchHelper helper = adapter.footerDragCallback.fragment.itemTouchHelper;
            if (helper != null) helper.startDrag(holder);
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
        // Returning false outside editing mode leaves the long press unconsumed.
        return false;
    }

    private boolean onLongClick1(View v, AppListAdapter adapter) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // The flag is static, so every WidgetPageFragment shares it; adapter.context must be a
        // WidgetPageFragment for the cast below.
        WidgetPageFragment.dragging = !WidgetPageFragment.dragging;
        ((WidgetPageFragment) adapter.context).widgetAdapter.notifyDataSetChanged();
        return true;
    }
}
