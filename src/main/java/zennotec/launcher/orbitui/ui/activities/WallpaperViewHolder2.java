/*
 * Holds the views of one RecyclerView row in either of two layouts: an ad row with only
 * adContainer found, or a wallpaper row with thumbnail, lock icon, lock text, live label and
 * price. Fields for the other layout stay null, which is why WallpaperAdapter2 checks adContainer
 * and LiveBadgeAnimator checks liveLabel for null.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import zennotec.launcher.orbitui.R;

public final class WallpaperViewHolder2 extends RecyclerView.ViewHolder {

    public ViewGroup adContainer;          // ad frame
    public RoundedImageView thumbnail;     // normal thumb
    public ImageView lockIcon;             // lock overlay
    public TextView lockLabel;             // lock text
    public TextView liveLabel;             // "LIVE" text
    public TextView priceText;             // price

    /**
     * isAdView must match the inflated layout, as WallpaperAdapter2's onCreateViewHolder passes
     * it; any id absent from the layout yields null from findViewById.
     */
    public WallpaperViewHolder2(View itemView, boolean isAdView) {
        super(itemView);

        if (isAdView) {
            adContainer = itemView.findViewById(R.id.adContainer);
        } else {
            thumbnail = itemView.findViewById(R.id.thumbnail);
            lockIcon = itemView.findViewById(R.id.lockIcon);
            lockLabel = itemView.findViewById(R.id.lockText);
            liveLabel = itemView.findViewById(R.id.liveText);
            priceText = itemView.findViewById(R.id.priceText);

        }
    }
}
