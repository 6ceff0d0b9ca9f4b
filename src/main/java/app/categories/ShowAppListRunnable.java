/*
 * Runs on the UI thread to attach a finished app list to the selection dialog's views. It wraps
 * the entries in an ItemAdapter and sets that adapter on the list. The search field, the side
 * index bar and the empty view's click are then connected to the same ItemAdapter. The click
 * listener receives the category adapter, the category, the item adapter and both dialogs.
 */
package app.categories;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AppSelectionClickListener;

import app.ops.DispatchTask;

import listeners.FragmentRef;

import views.SideIndexView;

import java.util.ArrayList;

public final class ShowAppListRunnable implements Runnable {

    public final CategoryAdapter2 adapter;

    public final ArrayList<CategoryItem> apps;

    public final TextView emptyView;

    public final RecyclerView recyclerView;

    public final EditText searchField;

    public final SideIndexView sideBar;

    public final CategoryData category;

    public final Dialog dialogA;

    public final Dialog dialogB;

    public ShowAppListRunnable(CategoryAdapter2 categoryAdapter2, ArrayList arrayList, TextView textView, RecyclerView recyclerView, EditText editText, SideIndexView sideIndexView, CategoryData category, Dialog dialog, Dialog dialog2) {
        this.adapter = categoryAdapter2;
        this.apps = arrayList;
        this.emptyView = textView;
        this.recyclerView = recyclerView;
        this.searchField = editText;
        this.sideBar = sideIndexView;
        this.category = category;
        this.dialogA = dialog;
        this.dialogB = dialog2;
    }

    @Override
    public final void run() {
        CategoryAdapter2 adapter = this.adapter;

        ArrayList<CategoryItem> apps = this.apps;
        ItemAdapter itemAdapter = new ItemAdapter(adapter, apps);

        View view = this.emptyView;
        DispatchTask dispatchTask = new DispatchTask(adapter, 10, view);
        itemAdapter.dialog = dispatchTask;
        RecyclerView recyclerView = this.recyclerView;
        // Setting the adapter replaces what the list showed before, so the entries appear only
        // once loading has finished.
        recyclerView.setAdapter(itemAdapter);
        FragmentRef fragmentRef = new FragmentRef(itemAdapter, 2);

        EditText editText = this.searchField;
        // addTextChangedListener adds to, rather than replaces, any watchers already on the field,
        // so running this twice on the same field leaves two watchers.
        editText.addTextChangedListener(fragmentRef);
        DispatchTask dispatchTask2 = new DispatchTask(itemAdapter, 11, recyclerView);
        SideIndexView sideBar = this.sideBar;
        sideBar.setOnAlphabetListener(dispatchTask2);
        Dialog dialogA = this.dialogA;
        Dialog dialogB = this.dialogB;
        CategoryData category = this.category;
        // Both dialogs are handed to the click listener together with the category and the item
        // adapter that holds the selection state.
        view.setOnClickListener(new AppSelectionClickListener(adapter, category, itemAdapter, dialogA, dialogB));
    }
}
