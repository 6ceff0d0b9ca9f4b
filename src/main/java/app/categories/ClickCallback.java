/*
 * The header buttons of the categories page. Kind 0 (menu icon) opens the "add category" dialog
 * with the preset categories and the custom-name row (MenuClickListener action 0). Kind 1 (edit
 * icon) switches the card edit mode on or off: floating cards, remove buttons, drag to reorder.
 * Kind 2 (page title) leaves edit mode when it is on, else brings the first card back into view.
 */
package app.categories;

import android.view.View;

import zennotec.launcher.orbitui.ui.customs.MenuClickListener;

public final class ClickCallback implements View.OnClickListener {
    public final CategoryFragment fragment;
    public final int kind;

    public ClickCallback(CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CategoryFragment fragment = this.fragment;
        if (fragment.activity == null) {
            return;
        }
        switch (kind) {
            case 0:
                if (fragment.isSorting()) {
                    fragment.setSorting(false);
                }
                new MenuClickListener(fragment.activity, 0).onClick(view);
                return;
            case 1:
                fragment.setSorting(!fragment.isSorting());
                return;
            default:
                if (fragment.isSorting()) {
                    fragment.setSorting(false);
                } else if (fragment.appList != null) {
                    fragment.appList.smoothScrollToPosition(0);
                }
        }
    }
}
