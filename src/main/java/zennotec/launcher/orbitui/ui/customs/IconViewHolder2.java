/*
 * A view holder based on RecyclerView.ViewHolder with an ImageView field. The constructor does not set that field.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView iconView;

    public IconViewHolder2(View itemView) {
        super(itemView);
    }
}
