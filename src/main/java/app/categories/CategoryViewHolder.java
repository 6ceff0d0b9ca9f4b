/*
 * Holds a category card and resolves its child views once, by tag, from the given container. The
 * container must already hold views tagged CARD_FRAME, CARD_CONTAINER, ICON_GRID, CAT_NAME and
 * REMOVE_BTN; findViewWithTag returns null for any tag it cannot find.
 */
package app.categories;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Back-reference the listeners use to reach the host activity, the dialogs and the drag
     * callbacks.
     */
    public final CategoryAdapter2 owner;
    public final LinearLayout container;
    public final TextView categoryName;
    public final ImageView removeButton;
    public final FrameLayout cardFrame;
    public final LinearLayout cardContainer;
    public final GridLayout iconGrid;

    public CategoryViewHolder(CategoryAdapter2 owner, LinearLayout container) {
        super(container);
        this.owner = owner;
        this.container = container;
        this.cardFrame = container.findViewWithTag("CARD_FRAME");
        this.cardContainer = container.findViewWithTag("CARD_CONTAINER");
        this.iconGrid = container.findViewWithTag("ICON_GRID");
        this.categoryName = container.findViewWithTag("CAT_NAME");
        this.removeButton = container.findViewWithTag("REMOVE_BTN");
    }
}
