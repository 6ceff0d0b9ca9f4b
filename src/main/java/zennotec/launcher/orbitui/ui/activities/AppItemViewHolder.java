/*
 * Holds one RecyclerView row with an icon view and a title view; the constructor only passes the
 * row view to the superclass, so both fields stay null until other code assigns them.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppItemViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public TextView titleView;

    public AppItemViewHolder(View view) {
        super(view);
    }
}
