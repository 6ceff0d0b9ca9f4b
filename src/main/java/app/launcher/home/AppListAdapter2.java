/*
 * Shows installed apps as RecyclerView rows and marks each row selected or not by looking up its
 * package, class and user in selectedKeys. It also implements SectionIndexer with one section per
 * first letter. onCreateViewHolder inflates a row and caches its views in an AppListViewHolder.
 * onBindViewHolder fills those views from the AppInfo at that position and attaches an
 * AppsClickListener. getSections rebuilds sectionPositions, which getPositionForSection then
 * reads, so sections must be requested before positions are asked for.
 */
package app.launcher.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;

import java.util.ArrayList;

public final class AppListAdapter2 extends RecyclerView.Adapter implements SectionIndexer {
    public ArrayList items;
    public ArrayList extraItems;
    public ArrayList sectionPositions;
    public FragmentActivity context;
    /**
     * Keys in the "//"-separated form that findIndex parses; a row shows as selected when its app
     * is found here.
     */
    public ArrayList selectedKeys;

    /**
     * Returns the index of the first key naming the same app, or -1. A key is either
     * APP_PACK//package//class//x//user, where the fourth part is skipped, or
     * package//class//user; the user part is optional in both. Package and class compare
     * case-insensitively, and an empty user on either side matches any user: "com.x//Main//0"
     * matches user "0" and user "", but not "10".
     */
    public static int findIndex(ArrayList list, String packageName, String className, String user) {
        for (int i = 0; i < list.size(); i++) {
            String[] parts = ((String) list.get(i)).split("//");
            String entryPackage = "";
            String entryClass = "";
            String entryUser = "";
            if (parts.length > 0) {
                if (parts[0].equals("APP_PACK") && parts.length >= 4) {
                    entryPackage = parts[1];
                    entryClass = parts[2];
                    if (parts.length > 4) {
                        entryUser = parts[4];
                    }
                } else if (parts.length >= 2) {
                    entryPackage = parts[0];
                    entryClass = parts[1];
                    if (parts.length > 2) {
                        entryUser = parts[2];
                    }
                }
            }
            if (entryPackage.equalsIgnoreCase(packageName) && entryClass.equalsIgnoreCase(className)
                    && (entryUser.isEmpty() || user.isEmpty() || entryUser.equals(user))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder listItemHolder, int position) {
        AppListViewHolder viewHolder = (AppListViewHolder) listItemHolder;
        AppInfo info = (AppInfo) this.items.get(position);
        viewHolder.label.setText(info.label);
        viewHolder.label.setTypeface(UiHelpers.getAppTypeface(this.context));
        String packageName = info.packageName;
        String className = info.className;
        FragmentActivity context = this.context;
        UiHelpers.loadAppIcon(context, packageName, className, UiHelpers.getIconPackName(context), viewHolder.icon, info.user);
        String user = info.user.toString();
        int findIndex = findIndex(this.selectedKeys, packageName, className, user);
        // Selected rows get the check mark and a card background. The else branch resets both
        // because a recycled holder may still show a previous row's selection.
        if (findIndex != -1) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.addIcon.setVisibility(View.GONE);
            viewHolder.itemView.setBackground(UiHelpers.createCardBackground(this.context, 10, true));
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.addIcon.setVisibility(View.VISIBLE);
            viewHolder.itemView.setBackground(null);
        }
        // The listener captures the position and user key as they are at this bind.
        viewHolder.itemView.setOnClickListener(new AppsClickListener(this, packageName, className, user, info, position));
        UiHelpers.applyDefaultShape(this.context, viewHolder.icon);
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int section) {
        ArrayList arrayList = this.sectionPositions;
        // Answers 0 until getSections has filled sectionPositions, and for any section past its
        // end.
        if (arrayList == null || section >= arrayList.size()) {
            return 0;
        }
        return ((Integer) this.sectionPositions.get(section)).intValue();
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        ArrayList arrayList = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);
        // Records the index of the first item for each distinct upper-cased first letter, so
        // labels "Alpha", "apple", "Beta" give sections A and B at positions 0 and 2. An empty
        // label makes charAt(0) throw.
        for (int i = 0; i < this.items.size(); i++) {
            String upperCase = String.valueOf(((AppInfo) this.items.get(i)).label.charAt(0)).toUpperCase();
            if (!arrayList.contains(upperCase)) {
                arrayList.add(upperCase);
                this.sectionPositions.add(Integer.valueOf(i));
            }
        }
        return arrayList.toArray(new String[0]);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item_apps, parent, false);
        AppListViewHolder listItemHolder = new AppListViewHolder(inflate);
        listItemHolder.icon = (ShapeableImageView) inflate.findViewById(R.id.app_icon);
        listItemHolder.label = (TextView) inflate.findViewById(R.id.app_label);
        listItemHolder.checkIcon = (ImageView) inflate.findViewById(R.id.check_icon);
        listItemHolder.addIcon = (ImageView) inflate.findViewById(R.id.add_icon);
        return listItemHolder;
    }
}
