package app.launcher.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import recycler.ListItemHolder;

/**
 * The constructor sets none of these fields; they are null until whoever creates the holder
 * assigns them.
 */
public final class WidgetViewHolder extends ListItemHolder {
    public ShapeableImageView icon;
    public LinearLayout container;
    public TextView title;
    public TextView subtitle;

    public WidgetViewHolder(View view) {
        super(view);
    }
}
