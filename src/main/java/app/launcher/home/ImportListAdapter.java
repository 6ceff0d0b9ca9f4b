/*
 * Lists app-list names as plain white TextView rows. Tapping a row creates a mode-0
 * AppsClickListener. The listener gets that name plus the folder position, the folder's entry list
 * and both dialogs held here, and imports the named list into that folder.
 */
package app.launcher.home;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ImportListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final List items;
    public final HomeFragment fragment;
    public final Dialog dialog;
    public final int position;
    /**
     * The folder's current entries. It is handed by reference to every row's listener, which
     * appends imported entries to it.
     */
    public final ArrayList list;
    public final Dialog secondDialog;

    public ImportListAdapter(HomeFragment homeFragment, List items, Dialog dialog, int position, ArrayList apps, Dialog secondDialog) {
        this.fragment = homeFragment;
        this.items = items;
        this.dialog = dialog;
        this.position = position;
        this.list = apps;
        this.secondDialog = secondDialog;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int index) {
        TextView textView = (TextView) holder.itemView;
        String str = (String) items.get(index);
        textView.setText(str);
        // A new listener is made on each bind so a recycled row imports the name it currently
        // shows.
        textView.setOnClickListener(new AppsClickListener(this, dialog, position, list, secondDialog, str));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        HomeFragment homeFragment = this.fragment;
        TextView textView = new TextView(homeFragment.activityContext);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setPadding takes pixels, so the padding does not scale with screen density.
        textView.setPadding(30, 30, 30, 30);
        // -1 is the color int 0xFFFFFFFF, opaque white.
        textView.setTextColor(-1);
        textView.setTextSize(16.0f);
        textView.setTypeface(homeFragment.tf);
        // onBindViewHolder only needs itemView to be the TextView built here, so this holder type
        // only has to wrap it.
        return new zennotec.launcher.orbitui.ui.activities.AdViewHolder(textView);
    }
}
