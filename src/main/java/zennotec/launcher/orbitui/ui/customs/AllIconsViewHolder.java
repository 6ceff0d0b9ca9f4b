/*
 * Holder of one icon cell of ShowAllIcons' grid (AppListAdapter mode 4); the adapter sets the
 * icon view after inflating the cell.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AllIconsViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;

    public AllIconsViewHolder(View itemView) {
        super(itemView);
    }
}
