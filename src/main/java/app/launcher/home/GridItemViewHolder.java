/*
 * Holds an icon view and a label view for one grid row. The constructor leaves both fields null
 * until they are assigned.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class GridItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public GridItemViewHolder(View itemView) {
        super(itemView);
    }
}
