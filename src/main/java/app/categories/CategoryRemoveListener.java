/*
 * Handles a long press on a category card. Every type opens the category dialog through
 * CategoryAdapter2.showCategoryDialog and gives long-press haptic feedback. Types 1 and 2 do only
 * that; type 0 and every other value also show a short toast whose text comes from a string
 * resource. Each branch returns true, consuming the press.
 */
package app.categories;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

public final class CategoryRemoveListener implements View.OnLongClickListener {

    /**
     * Selects the branch: 0 and every value above 2 behave the same, as do 1 and 2.
     */
    public final int type;
    public final CategoryViewHolder holder;
    public final CategoryData category;

    public CategoryRemoveListener(CategoryViewHolder holder, CategoryData category, int type) {
        this.type = type;
        this.holder = holder;
        this.category = category;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            case 0: {
                CategoryAdapter2.showCategoryDialog(holder.owner, category);
                Context context = holder.owner.hostActivity;
                // The toast text is looked up by numeric resource id through the host activity.
                Toast.makeText(context, context.getString(2131821565), Toast.LENGTH_SHORT).show();
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
            case 1:
                CategoryAdapter2.showCategoryDialog(holder.owner, category);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            case 2:
                CategoryAdapter2.showCategoryDialog(holder.owner, category);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            default: {
                CategoryAdapter2.showCategoryDialog(holder.owner, category);
                Context context = holder.owner.hostActivity;
                Toast.makeText(context, context.getString(2131821565), Toast.LENGTH_SHORT).show();
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        }
    }
}
