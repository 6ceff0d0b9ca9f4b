/*
 * Holds the icon, label, check mark and add icon of one app row; AppListAdapter2 fills these
 * fields once, when it creates the holder.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppListViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView icon;
    public TextView label;
    public ImageView checkIcon;
    public ImageView addIcon;

    public AppListViewHolder(View view) {
        super(view);
    }
}
