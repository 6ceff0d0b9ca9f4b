/*
 * Fills RecyclerView rows with app or widget entries. onCreateViewHolder inflates item_widget_app
 * and caches its three child views on an AppViewHolder. onBindViewHolder then reads the entry at
 * the bound position into those views and attaches a fresh click listener that carries the entry.
 */
package app.launcher.home;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;

/**
 * Binds WidgetItem entries into rows inflated from item_widget_app. Every element of items must be
 * a WidgetItem, because onBindViewHolder casts each one without checking.
 */
public final class AppListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final ArrayList items;
    /**
     * Not read by any method here; it is only stored by the constructor.
     */
    public final DialogHolder callback;
    public final androidx.fragment.app.FragmentActivity activity;

    public AppListAdapter(androidx.fragment.app.FragmentActivity activity, ArrayList items, DialogHolder dialogHolder) {
        this.activity = activity;
        this.items = items;
        this.callback = dialogHolder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        WidgetItem widgetItem = (WidgetItem) items.get(position);
        appViewHolder.titleView.setText(widgetItem.label);
        // The typeface is fetched from the activity on every bind instead of once per holder.
        Typeface typeface = zennotec.launcher.orbitui.ui.UiHelpers.getAppTypeface(activity);
        appViewHolder.titleView.setTypeface(typeface);
        appViewHolder.subtitleView.setText(widgetItem.packageName);
        // Prefers the entry's own icon and uses fallbackIcon only when icon is null. If both are
        // null, setImageDrawable(null) leaves the row with no image.
        Drawable icon = widgetItem.icon;
        if (icon == null) {
            icon = widgetItem.fallbackIcon;
        }
        appViewHolder.iconView.setImageDrawable(icon);
        // A new listener is built on every bind, so a recycled row dispatches for the entry it now
        // shows and not for the one it showed before.
        appViewHolder.itemView.setOnClickListener(new zennotec.launcher.orbitui.ui.DispatchClickListener(this, 16, widgetItem));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the row pick up layout params from the
        // RecyclerView, which attaches the row itself.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_widget_app, viewGroup, false);
        AppViewHolder appViewHolder = new AppViewHolder(inflate);
        // The views are looked up once per holder here, so binding never has to call findViewById.
        appViewHolder.iconView = (ImageView) inflate.findViewById(R.id.appIcon);
        appViewHolder.titleView = (TextView) inflate.findViewById(R.id.appTitle);
        appViewHolder.subtitleView = (TextView) inflate.findViewById(R.id.appSubtitle);
        return appViewHolder;
    }
}
