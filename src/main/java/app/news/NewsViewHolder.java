/*
 * Holds one news row's icon, title, source, date and summary views; the constructor leaves them
 * unset, so the caller must assign them before use.
 */
package app.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView sourceView;
    public TextView dateView;
    public TextView summaryView;

    public NewsViewHolder(View itemView) {
        super(itemView);
    }
}
