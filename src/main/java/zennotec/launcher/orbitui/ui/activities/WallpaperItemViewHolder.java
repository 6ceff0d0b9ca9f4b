/*
 * Holds the views of one wallpaper grid row, which is either a native ad slot or a wallpaper tile,
 * depending on the flag the adapter passes for its view type.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class WallpaperItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView countText;
    public final RoundedImageView thumbnail;
    public final ImageView premiumBadge;
    public final ViewGroup adContainer;

    public WallpaperItemViewHolder(View itemView, boolean isAdContainer) {
        super(itemView);
        // Only the views of the chosen layout are looked up and the other fields stay null, so
        // callers must check the row type before using them.
        if (isAdContainer) {
            this.adContainer = (ViewGroup) itemView.findViewById(R.id.native_ad_frame_wallpaper);
            this.thumbnail = null;
            this.premiumBadge = null;
            this.countText = null;
        } else {
            this.adContainer = null;
            this.thumbnail = (RoundedImageView) itemView.findViewById(R.id.wallpaperItem);
            this.premiumBadge = (ImageView) itemView.findViewById(R.id.premiumOverlay);
            this.countText = (TextView) itemView.findViewById(R.id.textGroup);
        }
    }
}
