/*
 * Builds a whole checklist row in code inside the given horizontal LinearLayout: a 40 dp icon, a
 * white 16 sp label that takes the remaining width, and a 24 dp white check mark. Every view is
 * sized and themed through the CategoryAdapter2 reached by casting adapter.owner, so the owner
 * must be a CategoryAdapter2. Row taps go to ClickDispatcher with mode 13 and this holder.
 */
package app.categories;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.UiHelpers;

import com.google.android.material.imageview.ShapeableImageView;

public final class ChecklistViewHolder extends RecyclerView.ViewHolder {
    public final ItemAdapter adapter;
    public final ShapeableImageView iconView;
    public final TextView labelView;
    public final ImageView checkView;
    /**
     * The constructor leaves this null until it is set from outside.
     */
    public CategoryItem entry;

    public ChecklistViewHolder(ItemAdapter adapter, LinearLayout parentLayout) {
        super(parentLayout);
        this.adapter = adapter;
        iconView = new ShapeableImageView(((CategoryAdapter2)adapter.owner).hostActivity);
        parentLayout.addView(iconView, new LinearLayout.LayoutParams(((CategoryAdapter2)adapter.owner).dpToPx(40), ((CategoryAdapter2)adapter.owner).dpToPx(40)));

        labelView = new TextView(((CategoryAdapter2)adapter.owner).hostActivity);
        labelView.setTextColor(0xFFFFFFFF);
        labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16f);
        labelView.setTypeface(UiHelpers.getAppTypeface(((CategoryAdapter2)adapter.owner).hostActivity));

        // Width 0 with weight 1, and WRAP_CONTENT (-2) height, lets the label fill the space
        // between the icon and the check mark.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2);
        lp.weight = 1f;
        lp.leftMargin = ((CategoryAdapter2)adapter.owner).dpToPx(16);
        parentLayout.addView(labelView, lp);

        checkView = new ImageView(((CategoryAdapter2)adapter.owner).hostActivity);
        try {
            // The check drawable is looked up by name at run time; an id of 0 means it was not
            // found, so the platform checkbox image is used instead.
            int id = ((CategoryAdapter2)adapter.owner).hostActivity.getResources().getIdentifier("baseline_check_24", "drawable", ((CategoryAdapter2)adapter.owner).hostActivity.getPackageName());
            if (id != 0) checkView.setImageResource(id); else checkView.setImageResource(android.R.drawable.checkbox_on_background);
        } catch (Exception ignored) {}
        checkView.setColorFilter(0xFFFFFFFF);

        parentLayout.addView(checkView, new LinearLayout.LayoutParams(((CategoryAdapter2)adapter.owner).dpToPx(24), ((CategoryAdapter2)adapter.owner).dpToPx(24)));

        parentLayout.setOnClickListener(new ClickDispatcher(this, 13));
    }
}
