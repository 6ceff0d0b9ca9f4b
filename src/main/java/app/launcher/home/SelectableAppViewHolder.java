/*
 * Holds the name, shaped icon and check mark of one multi-picker row. PickerAdapter assigns all
 * three after construction and shows or hides the check mark on each bind.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class SelectableAppViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder{
    public TextView titleText;
    public ShapeableImageView iconImage;
    public ImageView checkIcon;
    public SelectableAppViewHolder(View itemView) {
        super(itemView);
    }
}
