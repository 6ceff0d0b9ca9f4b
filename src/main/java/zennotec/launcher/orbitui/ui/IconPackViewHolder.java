/*
 * Row holder of the icon-pack list (AppListAdapter mode 0, layout app_item2): the pack's icon,
 * its name and the radio button that marks the chosen pack. AppListAdapter fills the fields.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconPackViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public RadioButton radioButton;

    public IconPackViewHolder(View itemView) {
        super(itemView);
    }
}
