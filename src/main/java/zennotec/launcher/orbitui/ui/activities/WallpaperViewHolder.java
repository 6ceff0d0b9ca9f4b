/*
 * Holds the views of one wallpaper cell. ParallaxWallpaperAdapter.onCreateViewHolder fills these
 * public fields after inflating the cell, and they stay null until then.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView thumbView;
    public TextView titleView;
    public ImageView lockIcon;
    public TextView labelView, likesView;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
    }
}
