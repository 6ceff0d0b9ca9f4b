/*
 * Handles a click on a category card, with the action fixed at construction. Types 0 to 7 all open
 * the category dialog through CategoryAdapter2.showCategoryDialog for the holder's owner. Any
 * other type, including the 8 set by the first constructor, asks the fragment behind
 * headerDragCallback to remove the category by key and then reload the apps.
 */
package app.categories;

import android.view.View;

public final class CategoryClickListener implements View.OnClickListener {

    public final int type;
    public final CategoryViewHolder holder;
    public final CategoryData category;

    // Always performs the default (remove) action; the int argument is ignored.
    public CategoryClickListener(CategoryViewHolder holder, int ignoredType, CategoryData category) {
        this.type = 8;
        this.holder = holder;
        this.category = category;
    }

    /**
     * The argument order differs from the other constructor: here the category comes before the
     * type.
     */
    public CategoryClickListener(CategoryViewHolder holder, CategoryData category, int type) {
        this.type = type;
        this.holder = holder;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            case 1: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            case 2: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            case 3: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            case 4: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            case 5: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            case 6: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            case 7: CategoryAdapter2.showCategoryDialog(holder.owner, category); break;
            default:
                CategoryCallback cb = holder.owner.headerDragCallback;
                // With no headerDragCallback set, the click does nothing.
                if (cb != null) {
                    CategoryFragment frag = cb.fragment;
                    frag.removeCategory(category.key);
                    frag.reloadAppsAsync();
                }
                break;
        }
    }
}
