/*
 * Binds an app list into rows for the all-apps list and supplies the letter index for the fast
 * scroller. onCreateViewHolder inflates a simple or full row based on the setAllAppsListSimple
 * preference, sizes the icon from the screen width and iconPercent, and replaces the notification
 * marker image with a text badge. onBindViewHolder then sets the label, icon and badge for one
 * AppInfo, laying the row out according to the simpleMode flag given at construction. getSections
 * builds the section letters and their first positions, which getPositionForSection reads. All
 * sizes come from AllAppsFragment's static screen fields, so its onAttach must have run first.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.ops.SwitchTask;

public final class AppListAdapter3 extends androidx.recyclerview.widget.RecyclerView.Adapter implements SectionIndexer {

    public final AllAppsFragment parentFragment;

    /**
     * Filled only by getSections; entry k is the list position where section k starts.
     */
    public ArrayList sectionPositions;

    /**
     * The same list object the fragment passed in, read by position; the constructor keeps the
     * reference without copying it.
     */
    public final ArrayList apps;
    /**
     * When true, rows show text only and icons are hidden.
     */
    public final boolean simpleMode;
    public final Typeface typeface;

    public final androidx.fragment.app.FragmentActivity activity;

    public AppListAdapter3(AllAppsFragment allAppsFragment, androidx.fragment.app.FragmentActivity activity, ArrayList appList, boolean isSimpleMode) {
        super();
        this.parentFragment = allAppsFragment;
        this.apps = appList;
        this.activity = activity;
        this.simpleMode = isSimpleMode;
        this.typeface = UiHelpers.getAppTypeface(activity);
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final long getItemId(int i) {
        return -1;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder3 appViewHolder3 = (AppViewHolder3) viewHolder;
        AppInfo appInfo = (AppInfo) this.apps.get(i);
        androidx.fragment.app.FragmentActivity activity = this.activity;
        TextView textView = appViewHolder3.title;
        String str = appInfo.packageName;
        // Holders are recycled across apps, so each branch resets visibility and badge layout
        // rather than assuming a fresh row.
        if (this.simpleMode) {
            appViewHolder3.icon.setVisibility(View.GONE);
            textView.setMaxLines(3);
            textView.setEllipsize(null);
            textView.setGravity(Gravity.START);
            textView.setTextColor(UiHelpers.getColor2(activity));
            textView.setTextSize(2, 18);
            textView.setText(appInfo.label);
            // Padding is 2% of the width on the sides, 3% of the height on top and 1% of the width
            // below: 21, 70 and 10 px on a 1080 by 2340 screen.
            int i2 = (AllAppsFragment.screenWidth * 2) / 100;
            View view = appViewHolder3.container;
            int i3 = (AllAppsFragment.screenHeight * 3) / 100;
            view.setPadding(i2, i3, i2, AllAppsFragment.screenWidth / 100);
            View view2 = appViewHolder3.subtitle;
            ViewGroup.LayoutParams nLayoutParams = view2.getLayoutParams();
            if (nLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams xLayoutParams = (RelativeLayout.LayoutParams) nLayoutParams;
                xLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                xLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                xLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                xLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                int i4 = AllAppsFragment.screenWidth / 100;
                xLayoutParams.setMargins(i4, i4, i4, 0);
                view2.setLayoutParams(xLayoutParams);
            }
        } else {
            appViewHolder3.icon.setVisibility(View.VISIBLE);
            View view3 = appViewHolder3.subtitle;
            ViewGroup.LayoutParams nLayoutParams2 = view3.getLayoutParams();
            if (nLayoutParams2 instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams xLayoutParams2 = (RelativeLayout.LayoutParams) nLayoutParams2;
                // Drops the parent anchoring set in onCreateViewHolder and pins the badge to the
                // icon's top end corner instead.
                xLayoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                xLayoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                xLayoutParams2.addRule(RelativeLayout.ALIGN_END, R.id.icon);
                xLayoutParams2.addRule(RelativeLayout.ALIGN_TOP, R.id.icon);
                // Keep the badge on the corner of the scaled icon
                int i6 = (int) (((1.0f - UiHelpers.getAllAppsIconScale(activity)) * ((this.parentFragment.iconPercent * AllAppsFragment.screenWidth) / 100)) / 2.0f) - ((AllAppsFragment.screenWidth * 4) / 100) / 4;
                // With scale 0.8 at 1080 wide, the icon is 194 px and (0.2 × 194) / 2 = 19.4. That
                // is cut to 19, and subtracting a quarter of the 43 px badge (10) gives 9 px on
                // the top and end, which pulls the badge onto the shrunk, drawn icon.
                xLayoutParams2.setMargins(0, i6, i6, 0);
                view3.setLayoutParams(xLayoutParams2);
            }
            ShapeableImageView shapeableImageView = appViewHolder3.icon;
            UiHelpers.applyDefaultShape(activity, shapeableImageView);
            UiHelpers.loadAppIcon(activity, appInfo.packageName, appInfo.className, UiHelpers.getIconPackName(activity), shapeableImageView, appInfo.profile);
            // Posted so it runs after the icon view has been laid out.
            shapeableImageView.post(new SwitchTask(this, 20, appViewHolder3));
            textView.setText(appInfo.label);
            textView.setTextSize(2, parentFragment.textSize);
            textView.setTypeface(this.typeface);
        }
        // The badge shows only when this package's notification count is above zero; zero or below
        // hides it.
        if (MyNotificationService.getNotificationCount(str) > 0) {
            appViewHolder3.subtitle.setVisibility(View.VISIBLE);
        } else {
            appViewHolder3.subtitle.setVisibility(View.GONE);
        }
        // Position i is captured at bind time, so the listener sees the row's position as of this
        // bind.
        appViewHolder3.container.setOnTouchListener(new RecentAppsTouchListener(this, appInfo, i, appViewHolder3, 0));
    }

    @Override
    public final int getPositionForSection(int i) {
        // getSections must have run first; an index outside the built sections makes ArrayList.get
        // throw.
        return (Integer) sectionPositions.get(i);
    }

    @Override
    public final int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        // Rebuilt on every call, which also resets sectionPositions. For example, labels Apple,
        // avocado and Bank give sections A and B at positions 0 and 2, because letters are
        // uppercased before the duplicate check.
        ArrayList arrayList = new ArrayList(26);
        sectionPositions = new ArrayList(26);
        List list = this.apps;
        if (list != null && list.size() > 0) {
            int size = list.size();
            // The first letter of each label starts a section; empty labels get "##"
            for (int i = 0; i < size; i++) {
                if (((AppInfo) list.get(i)).label.length() > 0) {
                    String upperCase = String.valueOf(((AppInfo) list.get(i)).label.charAt(0)).toUpperCase();
                    if (!arrayList.contains(upperCase)) {
                        arrayList.add(upperCase);
                        sectionPositions.add(Integer.valueOf(i));
                    }
                } else {
                    // Unlike letters, this entry is added for each empty label, with no duplicate
                    // check.
                    arrayList.add("##");
                    sectionPositions.add(Integer.valueOf(i));
                }
            }
            return arrayList.toArray(new String[0]);
        }
        return new String[0];
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = this.activity;
        View view;
        // The layout is chosen from the stored preference when the holder is created, while
        // binding follows simpleMode.
        if (MainActivity.getSharedPreferences(context).getBoolean("setAllAppsListSimple", false)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_app1, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_app, viewGroup, false);
        }
        AppViewHolder3 appViewHolder3 = new AppViewHolder3(view);
        ShapeableImageView shapeableImageView = view.findViewById(R.id.icon);
        appViewHolder3.icon = shapeableImageView;
        TextView textView = view.findViewById(R.id.title);
        appViewHolder3.title = textView;
        ConstraintLayout constraintLayout = view.findViewById(R.id.parentConstraintLayout);
        appViewHolder3.container = constraintLayout;
        View markerView = (ImageView) view.findViewById(R.id.notificationMarker);
        // The icon is a square of iconPercent of the width, 194 px at 1080, with 32 px margins on
        // three sides, 10 px below, and 10 px padding.
        int i2 = (parentFragment.iconPercent * AllAppsFragment.screenWidth) / 100;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i2, i2);
        int i3 = (AllAppsFragment.screenWidth * 3) / 100;
        layoutParams.setMargins(i3, i3, i3, AllAppsFragment.screenWidth / 100);
        shapeableImageView.setLayoutParams(layoutParams);
        int i4 = AllAppsFragment.screenWidth;
        shapeableImageView.setPadding(i4 / 100, i4 / 100, i4 / 100, i4 / 100);
        UiHelpers.applyDefaultShape(context, shapeableImageView);
        // INVISIBLE rather than GONE keeps the label's space, so row height stays the same when
        // names are hidden.
        if (context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("all_apps_name_show", true)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        // Scaling is about the view's center, so a scale below 1 leaves an equal gap on each side;
        // the badge offsets depend on that.
        shapeableImageView.setScaleX(UiHelpers.getAllAppsIconScale(context));
        shapeableImageView.setScaleY(UiHelpers.getAllAppsIconScale(context));
        textView.setTypeface(AllAppsFragment.appTypeface);
        if (markerView != null) {
            // Replace the marker image with a text badge for notifications
            ViewGroup viewGroup3 = (ViewGroup) markerView.getParent();
            // The badge TextView takes over the marker's id, so rules and lookups by that id still
            // find it.
            viewGroup3.removeView(markerView);
            TextView textView2 = new TextView(view.getContext());
            appViewHolder3.subtitle = textView2;
            textView2.setId(R.id.notificationMarker);
            textView2.setBackground(UiHelpers.createNotificationDrawable(context));
            textView2.setTextColor(Color.WHITE);
            textView2.setGravity(Gravity.CENTER);
            textView2.setTextSize(2, 10.0f);
            textView2.setVisibility(View.GONE);
            int i6 = (AllAppsFragment.screenWidth * 4) / 100;
            ViewGroup viewGroup4 = view.findViewById(R.id.essentialLayout);
            // In a RelativeLayout the badge is pinned to the parent's top end and offset by half
            // the icon's shrink plus the icon's 3% margin, less a quarter badge. At 1080 wide and
            // scale 0.8, that is 19.4 + 32 = 51.4, cut to 51, minus 10, which gives 41 px.
            if (viewGroup4 instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i6, i6);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
                int i7 = (AllAppsFragment.screenWidth * 3) / 100;
                int i8 = (int) ((((1.0f - UiHelpers.getAllAppsIconScale(context)) * ((this.parentFragment.iconPercent * AllAppsFragment.screenWidth) / 100)) / 2.0f) + i7) - i6 / 4;
                layoutParams2.setMargins(0, i8, i8, 0);
                textView2.setLayoutParams(layoutParams2);
                viewGroup4.addView(textView2);
            } else {
                // Otherwise the badge goes back into the marker's old parent at a fixed size of 4%
                // of the width, 43 px at 1080.
                viewGroup3.addView(textView2);
                textView2.getLayoutParams().width = i6;
                textView2.getLayoutParams().height = i6;
            }
        }
        // Both styles make the row 60% of the width, 648 px at 1080; the simple style also shifts
        // it 108 px toward the start.
        if (MainActivity.getSharedPreferences(context).getBoolean("setAllAppsListSimple", false)) {
            ViewGroup.LayoutParams listLayoutParams = new ViewGroup.LayoutParams((AllAppsFragment.screenWidth * 60) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            constraintLayout.setTranslationX(((AllAppsFragment.screenWidth) * -10) / 100);
            constraintLayout.setLayoutParams(listLayoutParams);
        } else {
            constraintLayout.setLayoutParams(new ViewGroup.LayoutParams((AllAppsFragment.screenWidth * 60) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return appViewHolder3;
    }
}
