/*
 * Holds the four row views an app list binds into; the constructor only stores itemView, so title,
 * subtitle, container and icon stay null until a caller assigns them.
 */
package app.launcher.home;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder3 extends RecyclerView.ViewHolder {

    public TextView title, subtitle;
    public ConstraintLayout container;
    public ShapeableImageView icon;

    public AppViewHolder3(View itemView) {
        super(itemView);
    }

}
