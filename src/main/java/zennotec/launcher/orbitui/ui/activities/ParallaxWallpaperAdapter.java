/*
 * Feeds a RecyclerView with parallax wallpaper cells and interleaves native ad rows when the
 * activity reports isNativeAdLoaded. Ad slots in adPositions are item indexes. getItemCount,
 * isAdPosition and onBindViewHolder each walk that list with a running count of earlier ads, so a
 * list position maps either to an ad row (view type 1) or to a wallpaper shifted back by the ads
 * before it. Tapping a wallpaper goes through DispatchClickListener mode 4 to the activity's
 * onWallpaperClicked.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Iterator;
import java.util.List;

public final class ParallaxWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ParallaxWallpaperActivity activity;
    /**
     * WallpaperItem entries, read by index after ad rows are skipped.
     */
    public final List items;
    /**
     * Integer ad slots, walked in list order, so the mapping expects them in ascending order. A
     * slot at or past the item count never shows.
     */
    public final List adPositions;

    public ParallaxWallpaperAdapter(ParallaxWallpaperActivity activity, List items, List adPositions) {
        this.activity = activity;
        this.items = items;
        this.adPositions = adPositions;
    }

    @Override
    public final int getItemCount() {
        // Each ad slot below the item count adds one row, so every ad is followed by a wallpaper
        // row. For example, 10 items with slots [3, 7, 11] give 12.
        int size = this.items.size();

        if (this.activity.isNativeAdLoaded) {
            Iterator it = this.adPositions.iterator();

            while (it.hasNext()) {

                if (((Integer) it.next()).intValue() < this.items.size()) {
                    size++;
                }
            }
        }

        return size;
    }

    @Override
    public final int getItemViewType(int position) {
        return isAdPosition(position) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof WallpaperViewHolder) {
            ParallaxWallpaperActivity activity = this.activity;
            WallpaperItem wallpaper;

            if (!activity.isNativeAdLoaded) {
                // Without ads, list positions equal item indexes.
                wallpaper = (WallpaperItem) this.items.get(position);
            } else {
                // Skip the ad slots placed before this position
                int adCount = 0;
                Iterator it = this.adPositions.iterator();

                while (it.hasNext()) {

                    if (position > ((Integer) it.next()).intValue() + adCount) {
                        adCount++;
                    }
                }

                // With 10 items and slots [3, 7], position 9 passes slot 3 and slot 7 (shifted to
                // 8), so adCount is 2 and item 7 is shown.
                wallpaper = (WallpaperItem) this.items.get(position - adCount);
            }

            WallpaperViewHolder holder2 = (WallpaperViewHolder) holder;
            // Falls back to the full image when the thumb is null or empty.
            Glide.with(this.activity.context).load(wallpaper.thumb != null && !wallpaper.thumb.isEmpty() ? wallpaper.thumb : wallpaper.original).placeholder(2131165564).into(holder2.thumbView);
            holder2.titleView.setText("3D");
            // 8 is GONE and 0 is VISIBLE: the lock shows only for wallpapers the activity does not
            // report as unlocked.
            holder2.lockIcon.setVisibility(this.activity.isUnlocked(wallpaper) ? 8 : 0);
            holder2.labelView.setVisibility(View.GONE);
            holder2.likesView.setText(String.valueOf(wallpaper.downloads));
            holder2.itemView.setOnClickListener(new DispatchClickListener(this, 4, wallpaper));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ParallaxWallpaperActivity activity = this.activity;
        if (viewType == 1) {
            View ad = activity.loadedAdView;
            // The preloaded ad view is reused only while it has no parent, since a view can belong
            // to only one parent at a time. Otherwise a fallback layout is inflated.
            if (ad == null || ad.getParent() != null) {
                ad = LayoutInflater.from(this.activity.context).inflate(2131493059, parent, false);
            }
            return new AdViewHolder(ad);
        }
        View v = LayoutInflater.from(activity.context).inflate(2131493069, parent, false);
        WallpaperViewHolder holder = new WallpaperViewHolder(v);
        holder.thumbView = (RoundedImageView) v.findViewById(R.id.thumbImage);
        holder.titleView = (TextView) v.findViewById(R.id.mainTitle);
        holder.labelView = (TextView) v.findViewById(R.id.categoryLabel);
        holder.lockIcon = (ImageView) v.findViewById(R.id.lockIcon);
        holder.likesView = (TextView) v.findViewById(R.id.likesText);
        return holder;
    }

    public final boolean isAdPosition(int position) {
        if (!this.activity.isNativeAdLoaded) {
            return false;
        }
        // Each ad slot before a position shifts the following slots by one
        int adCount = 0;
        Iterator it = this.adPositions.iterator();

        while (it.hasNext()) {
            int adPos = ((Integer) it.next()).intValue() + adCount;

            // With slots [3, 7], position 8 is an ad: slot 3 lies before it and shifts slot 7 to
            // 8.
            if (position == adPos) {
                return true;
            }

            if (position > adPos) {
                adCount++;
            }
        }

        return false;
    }
}
