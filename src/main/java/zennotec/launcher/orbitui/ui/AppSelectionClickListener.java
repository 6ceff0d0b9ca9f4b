/*
 * "Done" of the category app checklist (ShowAppListRunnable). The category keeps the apps that are
 * still checked, in their order, followed by the newly checked ones in list order; unchecked apps
 * leave it. The categories are saved to "MAIN_CAT_LIST" (CategoryFragment.saveCategories), both
 * the checklist and the category dialog close, and the category page reloads.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

import app.categories.AppItem;
import app.categories.CategoryAdapter2;
import app.categories.CategoryData;
import app.categories.CategoryFragment;
import app.categories.CategoryItem;
import app.categories.ItemAdapter;

public final class AppSelectionClickListener implements View.OnClickListener {
    public final CategoryAdapter2 adapter;
    public final CategoryData category;
    public final ItemAdapter checklist;
    public final Dialog pickerDialog;
    public final Dialog categoryDialog;

    public AppSelectionClickListener(CategoryAdapter2 adapter, CategoryData category, ItemAdapter checklist, Dialog pickerDialog, Dialog categoryDialog) {
        this.adapter = adapter;
        this.category = category;
        this.checklist = checklist;
        this.pickerDialog = pickerDialog;
        this.categoryDialog = categoryDialog;
    }

    @Override
    public void onClick(View view) {
        // The full list, not the search-filtered rows: rows hidden by a search keep their state.
        ArrayList rows = checklist.items;
        HashSet<String> checked = new HashSet<>();
        for (Object row : rows) {
            CategoryItem item = (CategoryItem) row;
            if (item.checked) {
                checked.add(item.packageName);
            }
        }
        ArrayList<AppItem> kept = new ArrayList<>();
        HashSet<String> present = new HashSet<>();
        for (AppItem app : category.apps) {
            if (checked.contains(app.packageName) && present.add(app.packageName)) {
                kept.add(app);
            }
        }
        for (Object row : rows) {
            CategoryItem item = (CategoryItem) row;
            if (item.checked && present.add(item.packageName)) {
                kept.add(new AppItem(item.packageName, item.className, item.label,
                        item.user != null ? item.user.toString() : null, item.key));
            }
        }
        // In place: the open category dialog's adapter shares this list.
        category.apps.clear();
        category.apps.addAll(kept);

        CategoryFragment fragment = adapter.slotDragCallback != null ? adapter.slotDragCallback.fragment : CategoryFragment.instance;
        if (fragment != null) {
            fragment.saveCategories();
        }
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        if (categoryDialog != null && categoryDialog.isShowing()) {
            categoryDialog.dismiss();
        }
        if (fragment != null) {
            fragment.reloadAppsAsync();
        }
    }
}
