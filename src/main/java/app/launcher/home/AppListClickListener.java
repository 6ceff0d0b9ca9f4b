/*
 * Handles a click or back press in a dialog that holds a list. If the list is showing an
 * AppListAdapter, it switches back to the fallback adapter under the all-apps title; otherwise it
 * closes the dialog.
 */
package app.launcher.home;

import zennotec.launcher.orbitui.R;

public final class AppListClickListener implements android.view.View.OnClickListener {
    /**
     * Adapter put back on the list by the first back action.
     */
    public final zennotec.launcher.orbitui.ui.AppListAdapter fallbackAdapter;
    public final android.widget.LinearLayout container;
    public final android.app.Dialog dialog;
    public final WidgetPageFragment owner;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final android.widget.TextView title;

    public AppListClickListener(WidgetPageFragment widgetPageFragment, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView textView, zennotec.launcher.orbitui.ui.AppListAdapter appListAdapter, android.widget.LinearLayout linearLayout, android.app.Dialog dialog) {
        this.owner = widgetPageFragment;
        this.list = recyclerView;
        this.title = textView;
        this.fallbackAdapter = appListAdapter;
        this.container = linearLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        androidx.fragment.app.Fragment widgetPageFragment = this.owner;
        androidx.recyclerview.widget.RecyclerView recyclerView = this.list;
        // Only the adapter's type picks the branch. The view argument is never read, which lets
        // BackKeyListener pass null.
        if (recyclerView.getAdapter() instanceof AppListAdapter) {
            this.title.setText(widgetPageFragment.getString(R.string.all_apps));
            // 1 is RecyclerView.VERTICAL, and false keeps items in normal order rather than
            // reversed.
            this.list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(recyclerView.getContext(), 1, false));
            this.list.setAdapter(this.fallbackAdapter);
            this.container.setVisibility(android.view.View.VISIBLE);
            // Returning here keeps the dialog open, so stepping out of the list and closing the
            // dialog take separate presses.
            return;
        }
        this.dialog.dismiss();
    }
}
