package app.news;

import app.widget.ListItemHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsViewHolder extends ListItemHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView sourceView;
    public TextView dateView;
    public TextView summaryView;

    public NewsViewHolder(View itemView) {
        super(itemView);
    }
}
