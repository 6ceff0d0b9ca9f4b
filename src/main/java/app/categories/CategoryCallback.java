/*
 * Ties the category page's adapters to their CategoryFragment: the header, footer and slot
 * callbacks of CategoryAdapter2 reach the fragment through it to start drags, remove a category
 * and save the new order.
 */
package app.categories;

public final class CategoryCallback {
    public final CategoryFragment fragment;

    public CategoryCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }
}
