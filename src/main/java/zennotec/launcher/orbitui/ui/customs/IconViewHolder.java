/*
 * Row holder of the app list of IconPickerActivity (AppListAdapter mode 2, layout app_item): the
 * app's icon, its label and the row that takes the click. AppListAdapter fills the fields.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public TextView nameView;
    public ConstraintLayout mainLayout;

    public IconViewHolder(View itemView) {
        super(itemView);
    }
}
