/*
 * Binds AppInfo entries to list rows and supplies fast-scroll sections based on the first letter
 * of each label. Each row shows the app's label and its icon, loaded through UiHelpers with the
 * configured icon pack and the app's user. Tapping a row hands its package, activity and user to
 * an IconItemClickListener. The fields are public and have no constructor shown, so items,
 * fragment, typeface and iconPack must be set before the list is shown.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Typeface;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

/**
 * Adapter for the app list, with sections indexed by the first letter of each label.
 */
public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * The start position of each section, in the same order as the array getSections returns. It
     * is rebuilt on every getSections call.
     */
    public ArrayList sectionPositions;
    public FragmentActivity fragment;
    public HomeAppsStore clickListener;
    public ArrayList items;
    public Typeface typeface;
    public String iconPack;
    public int iconSize;
    // The home slot a chosen app goes to (AppPopups.showChangeAppDialog).
    public int pageIndex;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_app_list, parent, false);
        AppItemHolder holder = new AppItemHolder(view);
        holder.iconView  = (ShapeableImageView) view.findViewById(R.id.iv_icon_app);
        holder.titleView = (TextView) view.findViewById(R.id.tv_app_name);
        // Typeface and icon shape are applied once, when a holder is created, not on every bind.
        holder.titleView.setTypeface(typeface);
        UiHelpers.applyDefaultShape(fragment, holder.iconView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder listItemHolder, int position) {
        AppItemHolder holder = (AppItemHolder) listItemHolder;
        AppInfo info = (AppInfo) items.get(position);
        String pkg   = info.packageName;
        String cn    = info.activityName;
        UserHandle um = info.user;

        /* icon */
        UiHelpers.loadAppIcon(fragment, pkg, cn, iconPack, holder.iconView, um);

        /* title */
        holder.titleView.setText(info.label);

        // A new listener is made on every bind, so a recycled row always targets the app it
        // currently shows.
        IconItemClickListener iconItemClickListener = new IconItemClickListener(this, holder, pkg, cn, um);
        holder.itemView.setOnClickListener(iconItemClickListener);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return -1;
    }

    /**
     * For each label, takes its first character in upper case and records the first position where
     * that character appears. For example, labels apple, Ant, bee and an empty label give sections
     * A, B and ## at positions 0, 2 and 3. Every empty label adds another ## entry.
     */
    @Override
    public final Object[] getSections() {
        ArrayList sectionsData = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);

        if (this.items != null && this.items.size() > 0) {
            int listSize = this.items.size();

            for (int i = 0; i < listSize; ++i) {
                if (((AppInfo) this.items.get(i)).label.length() > 0) {
                    String first = String.valueOf(((AppInfo) this.items.get(i)).label.charAt(0)).toUpperCase();
                    if (!sectionsData.contains(first)) {
                        sectionsData.add(first);
                        this.sectionPositions.add(Integer.valueOf(i));
                    }
                } else {
                    sectionsData.add("##");
                    this.sectionPositions.add(Integer.valueOf(i));
                }
            }

            return sectionsData.toArray(new String[0]);
        } else {
            return new String[0];
        }
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        // Relies on getSections having filled sectionPositions; an index past its size throws.
        return ((Integer) this.sectionPositions.get(sectionIndex)).intValue();
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }
}
