/*
 * Binds a list of AppInfo entries to picker rows in one of two modes chosen at construction: mode
 * 0 serves the single-app picker, and any other mode serves the multi-app picker with check marks.
 * onCreateViewHolder and onBindViewHolder switch on the same mode, so the holder type created
 * always matches the cast made when binding. As a SectionIndexer, getSections builds one section
 * per distinct first letter and records where each starts, and getPositionForSection reads those
 * recorded positions back.
 */
package app.launcher.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.DialogClickListener;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show the apps in list.
 */

public final class PickerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter implements SectionIndexer {

    /**
     * Source of the selection set. In any non-zero mode it must be a MultiAppPickerActivity,
     * because binding casts it.
     */
    public final base.BaseActivity host;
    /**
     * Used for inflating, typeface and icon loading. It must be an AppPickerActivity in mode 0 and
     * a MultiAppPickerActivity otherwise, or the casts in both create and bind throw
     * ClassCastException.
     */
    public final base.BaseActivity context;
    public ArrayList<AppInfo> items;
    /**
     * Start index in items of each section, parallel to the array getSections returns. It stays
     * null until getSections first runs and is rebuilt on every call.
     */
    public ArrayList<Integer> sectionPositions;
    public final int mode;
    public PickerAdapter(base.BaseActivity host, base.BaseActivity context, ArrayList<AppInfo> items, int mode){
        this.mode = mode;
        this.host = host;
        this.context = context;
        this.items = items;
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder;
        switch (mode) {
            case 0: {
                AppPickerActivity appContext = (AppPickerActivity) context;
                View viewIs = LayoutInflater.from(appContext).inflate(R.layout.all_app_layout, parent, false);
                // The holder's child views are looked up once here, so binding a recycled row only
                // sets text, icon and listener.
                viewHolder = new AppViewHolder4(viewIs);
                ((AppViewHolder4) viewHolder).titleText = viewIs.findViewById(R.id.name);
                ((AppViewHolder4) viewHolder).iconImage = viewIs.findViewById(R.id.iconImage1);
                ((AppViewHolder4) viewHolder).titleText.setTypeface(UiHelpers.getAppTypeface(appContext));
                break;
            }
            default: {
                MultiAppPickerActivity appContext = (MultiAppPickerActivity) context;
                View viewIs = LayoutInflater.from(appContext).inflate(R.layout.home_app_layout, parent, false);
                viewHolder = new SelectableAppViewHolder(viewIs);
                ((SelectableAppViewHolder) viewHolder).titleText = viewIs.findViewById(R.id.name);
                ((SelectableAppViewHolder) viewHolder).iconImage = viewIs.findViewById(R.id.iconImage1);
                ((SelectableAppViewHolder) viewHolder).checkIcon = viewIs.findViewById(R.id.checkIcon);
                ((SelectableAppViewHolder) viewHolder).titleText.setTypeface(UiHelpers.getAppTypeface(appContext));
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                AppViewHolder4 viewHolder = (AppViewHolder4) holder;
                AppInfo itemData = items.get(position);
                viewHolder.titleText.setText(itemData.label);
                String pname = itemData.packageName;
                String cname = itemData.className;
                AppPickerActivity context = (AppPickerActivity) this.context;
                UiHelpers.loadAppIcon(context, pname, cname, UiHelpers.getIconPackName(context), viewHolder.iconImage, itemData.canShowPro);
                UiHelpers.applyIconShape((AppPickerActivity) this.context, viewHolder.iconImage);
                // A tap hands this adapter and the row's AppInfo to DispatchClickListener with
                // action code 9.
                viewHolder.itemView.setOnClickListener(new DispatchClickListener(this, 9, itemData));
                break;
            }
            default: {
                SelectableAppViewHolder viewHolder = (SelectableAppViewHolder) holder;
                AppInfo itemData = items.get(position);
                viewHolder.titleText.setText(itemData.label);

                String pname = itemData.packageName;
                String cname = itemData.className;
                MultiAppPickerActivity context = (MultiAppPickerActivity) this.context;
                UiHelpers.loadAppIcon(context, pname, cname, UiHelpers.getIconPackName(context), viewHolder.iconImage, itemData.canShowPro);
                UiHelpers.applyIconShape((MultiAppPickerActivity) this.context, viewHolder.iconImage);

                // Package and class are joined with a bar, the same key MultiPickerClickListener
                // checks in selectedApps when it saves the home list. A check shown here therefore
                // means the app is kept or placed on save.
                String identifier = itemData.packageName + "|" + itemData.className;

                // The mark is recomputed from the host's selection on every bind, so a recycled
                // row never keeps the mark of the app it showed before.
                boolean isSelected = ((MultiAppPickerActivity) host).selectedApps.contains(identifier);

                ImageView check = viewHolder.checkIcon;
                if (isSelected) {
                    check.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.GONE);
                }

                viewHolder.itemView.setOnClickListener(
                        new DialogClickListener(this, identifier, viewHolder, 10));
                break;
            }
        }
    }

    @Override
    public Object[] getSections() {
        switch (mode) {
            case 0: {
                // Each distinct uppercased first letter becomes a section the first time it
                // appears, and empty labels are skipped. For labels apple, Avocado, banana this
                // gives sections A and B at positions 0 and 2. A letter that shows up again after
                // other letters keeps its first position, so sections are contiguous only when
                // items are sorted by label.
                List<String> sections = new ArrayList<>(26);
                sectionPositions = new ArrayList<>(26);
                int index = 0;
                for (int i = index, size = items.size(); i < size; i++) {
                    if (items.get(i).label.isEmpty()) continue;
                    String section = String.valueOf(items.get(i).label.charAt(0)).toUpperCase();
                    if (!sections.contains(section)) {
                        sections.add(section);
                        sectionPositions.add(i);
                    }
                }
                return sections.toArray(new String[0]);
            }
            default: {
                List<String> sections = new ArrayList<>(26);
                sectionPositions = new ArrayList<>(26);
                for (int i = 0, size = items.size(); i < size; i++) {
                    if (!items.get(i).label.isEmpty()) {
                        String section = String.valueOf(items.get(i).label.charAt(0)).toUpperCase();
                        if (!sections.contains(section)) {
                            sections.add(section);
                            sectionPositions.add(i);
                        }
                    }
                }
                return sections.toArray(new String[0]);
            }
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        switch (mode) {
            case 0:
                // Mode 0 reads the list directly, so getSections must already have run and
                // sectionIndex must be below the section count.
                return sectionPositions.get(sectionIndex);
            default:
                // Other modes fall back to position 0 when sections are not built yet or the index
                // is past the last section.
                return sectionPositions != null && sectionIndex < sectionPositions.size() ? sectionPositions.get(sectionIndex) : 0;
        }
    }

    @Override
    public int getSectionForPosition(int i) {
        switch (mode) {
            case 0:
                // Both modes map every position to the first section.
                return 0;
            default:
                return 0;
        }
    }
}
