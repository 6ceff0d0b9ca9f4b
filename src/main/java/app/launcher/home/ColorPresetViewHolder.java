/*
 * Holds the views of one list row. The constructor only passes the item view to the superclass, so
 * every field stays null until code outside this class assigns it.
 */
package app.launcher.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ColorPresetViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public LinearLayout row;
    public RelativeLayout container;
    public TextView titleView;
    public TextView subtitleView;

    public ColorPresetViewHolder(android.view.View view) {
        super(view);
    }
}
