/*
 * Builds and fills the rows of SearchFragment's horizontal app list. onCreateViewHolder inflates a
 * row and sizes its icon, badge, title and cog button as percentages of the owner's screenWidth.
 * It also reads owner.iconSizeFactor and owner.appTypeface, so the owner must set those before the
 * first row is created. onBindViewHolder puts one AppInfo's label and icon into a row. It then
 * either shows the icon with a notification badge or, in searchMode, hides both and shows the
 * title alone, and attaches a fresh touch listener carrying the row's item and position.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import java.util.ArrayList;

/**
 * Binds AppInfo rows. searchMode is fixed at construction and changes both the row built in onCreateViewHolder and
 * what onBindViewHolder shows, so switching modes needs a new adapter.
 */
public final class AppResultAdapter extends Adapter {
    public final SearchFragment owner;
    /**
     * Stored by reference, not copied: SearchFragment passes its filteredApps list here, so edits
     * to that list change what getItemCount and onBindViewHolder see.
     */
    public final ArrayList items;
    public final Context context;
    public final boolean searchMode;

    public AppResultAdapter(SearchFragment owner, Context context, ArrayList items, boolean searchMode) {
        super();
        this.owner = owner;
        this.items = items;
        this.context = context;
        this.searchMode = searchMode;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app_search, parent, false);
        ColorPresetViewHolder holder = new ColorPresetViewHolder(view);
        holder.titleView = view.findViewById(R.id.appName);
        holder.iconView = view.findViewById(R.id.appIcon);
        holder.row = view.findViewById(R.id.searchResultRow);
        holder.container = view.findViewById(R.id.iconContainer);
        ImageView settingsButton = view.findViewById(R.id.cogButton);

        // Notification badge shown over the icon
        TextView tv = new TextView(context);
        holder.subtitleView = tv;

        // -2 is WRAP_CONTENT; width and height are replaced below on this same params object, so
        // the two alignment rules that pin the badge to the icon's top end corner are kept.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.appIcon);
        params.addRule(RelativeLayout.ALIGN_END, R.id.appIcon);
        params.setMargins(0, 0, 0, 0);
        tv.setLayoutParams(params);
        tv.setBackground(UiHelpers.createNotificationDrawable(this.context));
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
        tv.setGravity(Gravity.CENTER);
        // Integer division on screen width: at 1080 px the side padding is 1080/200 = 5 px and the
        // badge is 4*1080/100 = 43 px square.
        int p = this.owner.screenWidth / 200;
        tv.setPadding(p, 0, p, 0);
        int size = 4 * this.owner.screenWidth / 100;
        tv.getLayoutParams().width = size;
        tv.getLayoutParams().height = size;
        tv.setVisibility(View.GONE);
        // Without an iconContainer the badge is never attached to the row, so the visibility
        // changes in onBindViewHolder have no visible effect.
        if (holder.container != null) holder.container.addView(tv);
        UiHelpers.applyDefaultShape(context, holder.iconView);

        // Icon side in pixels: with the default factor 14 on a 1080 px screen, 14*1080/100 = 151
        // px.
        int iconPx = this.owner.iconSizeFactor * this.owner.screenWidth / 100;

        // With a container, the container takes the square size and margins and the icon fills it
        // (-1 is MATCH_PARENT); without one, the icon takes them itself. At 1080 px the margins
        // are 32 px start, 21 px end and 10 px top and bottom.
        if (holder.container != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconPx, iconPx);
            int screenWidth = this.owner.screenWidth;
            int side2 = (screenWidth * 3) / 100;
            int mm2 = screenWidth / 100;
            lp.setMargins(side2, mm2, (screenWidth * 2) / 100, mm2);
            holder.container.setLayoutParams(lp);
            holder.iconView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconPx, iconPx);
            int screenWidth = this.owner.screenWidth;
            int side2 = (screenWidth * 3) / 100;
            int mm2 = screenWidth / 100;
            lp.setMargins(side2, mm2, (screenWidth * 2) / 100, mm2);
            holder.iconView.setLayoutParams(lp);
        }

        // The title is two percent of screen width wider than the icon, e.g. 16*1080/100 = 172 px,
        // and is cut to one ellipsized line.
        holder.titleView.setLayoutParams(new LinearLayout.LayoutParams(((this.owner.iconSizeFactor + 2) * this.owner.screenWidth) / 100, -2));
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleView.setGravity(Gravity.CENTER);
        holder.titleView.setMaxLines(1);
        holder.titleView.setPadding((3 * this.owner.screenWidth) / 100, 0, this.owner.screenWidth / 100, 0);

        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(-2, -2);
        int margin = this.owner.screenWidth / 100;
        rp.setMargins(margin, margin, margin, margin);
        holder.row.setLayoutParams(rp);

        // The cog is a square of five percent of screen width (54 px at 1080) held at the parent's
        // end.
        int cogPx = 5 * this.owner.screenWidth / 100;
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(cogPx, cogPx);
        cp.addRule(RelativeLayout.ALIGN_PARENT_END);
        cp.setMargins(0, 0, (3 * this.owner.screenWidth) / 100, 0);
        settingsButton.setLayoutParams(cp);
        settingsButton.setAlpha(0.7f);

        holder.titleView.setTypeface(this.owner.appTypeface);
        // The border is set only when the row is built, so rows of a search-mode adapter keep it
        // across every bind.
        if (this.searchMode) {
            holder.row.setBackground(UiHelpers.createTextOnlyBorder(context));
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        ColorPresetViewHolder h = (ColorPresetViewHolder) holder;
        AppInfo info = (AppInfo) this.items.get(position);
        h.titleView.setText(info.label);
        String pkg = info.packageName;
        String cls = info.activityName;
        Context ctx = this.context;
        String iconPack = UiHelpers.getIconPackName(ctx);
        UiHelpers.loadAppIcon(ctx, pkg, cls, iconPack, h.iconView, info.user);

        View dot = h.subtitleView;
        View container = h.container;
        View icon = h.iconView;

        // searchMode is fixed per adapter, so every row takes the same branch. The badge shows
        // when the package has at least one notification, and this adapter never sets its text.
        if (!this.searchMode) {
            if (container != null) container.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            int count = MyNotificationService.getNotificationCount(info.packageName);
            if (count > 0) dot.setVisibility(View.VISIBLE);
            else dot.setVisibility(View.GONE);
        } else {
            if (container != null) container.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            dot.setVisibility(View.GONE);
            // This padding uses both screen dimensions and replaces the padding set in
            // onCreateViewHolder.
            h.titleView.setTextColor(UiHelpers.getColor2(this.context));
            int p = 2 * this.owner.screenWidth / 100;
            int pv = 2 * this.owner.screenHeight / 100;
            h.titleView.setPadding(p, pv, p, pv);
        }

        // A new listener on every bind replaces the one left on a recycled row, so a touch refers
        // to the item now shown at this position.
        RecentAppsTouchListener listener = new RecentAppsTouchListener(this, info, position, h, 1);
        h.row.setOnTouchListener(listener);
    }
}
