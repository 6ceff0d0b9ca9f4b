package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import recycler.ListItemHolder;

/**
 * The fields are filled in by AppListAdapter2.onCreateViewHolder right after construction.
 */
public final class AppListViewHolder extends ListItemHolder {
    public ShapeableImageView icon;
    public TextView label;
    public ImageView checkIcon;
    public ImageView addIcon;

    public AppListViewHolder(View view) {
        super(view);
    }
}
