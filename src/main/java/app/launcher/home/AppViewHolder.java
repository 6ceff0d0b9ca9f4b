/*
 * RecyclerView holder whose icon, title and subtitle views are public fields; the constructor
 * leaves them null for the adapter to assign.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public AppViewHolder(View v) {
        super(v);
    }
}
