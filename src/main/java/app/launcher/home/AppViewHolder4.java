/*
 * Holds the name text and shaped icon of one single-choice picker row. PickerAdapter assigns both
 * fields after construction.
 */
package app.launcher.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

// This is a View Holder class
public final class AppViewHolder4 extends androidx.recyclerview.widget.RecyclerView.ViewHolder{
   public TextView titleText;
   public ShapeableImageView iconImage;

    public AppViewHolder4(View itemView) {
        super(itemView);
    }
}
