package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lists.ListItemHolder;

/**
 * The constructor sets none of the three views. They stay null until assigned.
 */
public final class AppViewHolder extends ListItemHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public AppViewHolder(View v) {
        super(v);
    }
}
