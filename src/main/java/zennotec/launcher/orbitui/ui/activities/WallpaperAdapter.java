/*
 * Feeds a wallpaper grid from a list of items and inserts one native ad row per entry in
 * adPositions once the activity reports its ad as loaded. getItemCount, isNativeAdPosition and
 * toItemIndex share one mapping between adapter positions and item indexes, so the three must
 * change together. Binding a wallpaper row picks an image request manager whose lifetime follows
 * the fragment or activity hosting the row. It then loads the thumbnail, sets the premium badge
 * and the count, and attaches a click listener.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final List items;
    public final WallpaperActivity activity;
    /**
     * Item indexes before which an ad row is inserted; the mapping code assumes ascending order,
     * and entries at or beyond the item count are ignored.
     */
    public List adPositions = new ArrayList();

    public WallpaperAdapter(WallpaperActivity activity, List items, List adPositions) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity.context);
        this.adPositions = adPositions;
    }

    @Override
    public final int getItemCount() {
        // Until the ad loads, positions map one to one onto items.
        if (!this.activity.isWallpaperNativeAdLoaded) {
            return this.items.size();
        }
        int baseCount = this.items.size();
        int extra = 0;
        if (this.activity.isWallpaperNativeAdLoaded) {
            int itemSize = this.items.size();
            Iterator it = this.adPositions.iterator();
            while (it.hasNext()) {
                int ap = ((Integer) it.next()).intValue();
                // Only positions inside the list add a row; for example, 10 items with positions
                // [2, 5, 12] give 12 rows.
                if (ap < itemSize) {
                    extra++;
                }
            }
        }
        return baseCount + extra;
    }

    public final boolean isNativeAdPosition(int position) {
        if (!this.activity.isWallpaperNativeAdLoaded) {
            return false;
        }
        int itemSize = this.items.size();
        int adsSoFar = 0;
        Iterator it = this.adPositions.iterator();
        while (it.hasNext()) {
            int ap = ((Integer) it.next()).intValue();
            if (ap >= itemSize) {
                break;
            }
            // Each earlier ad row shifts this one along; with positions [2, 5] the ad rows sit at
            // adapter positions 2 and 6.
            int insertAt = ap + adsSoFar;
            if (position == insertAt) {
                return true;
            }
            // Positions are ascending, so once the position lies before this ad row, no later ad
            // can match.
            if (position <= insertAt) {
                break;
            }
            adsSoFar++;
        }
        return false;
    }

    public final int toItemIndex(int position) {
        if (!this.activity.isWallpaperNativeAdLoaded) {
            return position;
        }
        int itemSize = this.items.size();
        int adsSoFar = 0;
        Iterator it = this.adPositions.iterator();
        while (it.hasNext()) {
            int ap = ((Integer) it.next()).intValue();
            // Counts the ad rows strictly before the position; with positions [2, 5], adapter
            // position 7 passes both ads and maps to item 5, while position 3 passes one and maps
            // to item 2.
            if (ap >= itemSize || position <= ap + adsSoFar) {
                break;
            }
            adsSoFar++;
        }
        return position - adsSoFar;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 selects the ad layout in onCreateViewHolder, and type 0 the wallpaper tile.
        return isNativeAdPosition(position) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallpaperItemViewHolder vh = (WallpaperItemViewHolder) holder;
        if (isNativeAdPosition(position)) {
            // The single shared ad view moves into whichever holder binds the ad row; a view may
            // have only one parent, so it is detached first. If no ad view exists yet, the
            // container is left as it was.
            if (this.activity.wallpaperNativeAdView != null) {
                ViewGroup parent = (ViewGroup) this.activity.wallpaperNativeAdView.getParent();
                if (parent != null) {
                    parent.removeView(this.activity.wallpaperNativeAdView);
                }
                vh.adContainer.removeAllViews();
                vh.adContainer.addView(this.activity.wallpaperNativeAdView);
                return;
            }
            return;
        }
        int itemPos = toItemIndex(position);
        WallpaperItem2 item = (WallpaperItem2) this.items.get(itemPos);

        // Pick the request manager that matches the lifecycle owning this view.
        View view = vh.itemView;
        RequestManager requestManager = Glide.with(view);

        // The full URL is websiteUrl followed by item.thumb, and the request is then loaded
        // into the tile's thumbnail.
        RequestBuilder builder = (RequestBuilder) requestManager.load(UiHelpers.websiteUrl + item.thumb)
                .placeholder(R.drawable.orbitunipreview);
        RoundedImageView thumbnail = vh.thumbnail;
        builder.into(thumbnail);
        // The badge is GONE (8) when priceType equals free in any letter case or isFeatureEnabled
        // is true, and VISIBLE (0) otherwise; a null priceType would throw here.
        vh.premiumBadge.setVisibility(item.priceType.equalsIgnoreCase("free") || UiHelpers.isFeatureEnabled(this.activity.context) ? 8 : 0);
        vh.countText.setText(String.valueOf(item.downloads));
        // A new listener is attached on every bind and replaces the one left from the holder's
        // previous item.
        thumbnail.setOnClickListener(new WallpaperItemClickListener(this, 0, vh));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = this.inflater;
        // viewType 1 comes from getItemViewType for ad rows and builds an ad holder.
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.native_ad_item_wallpaper, parent, false);
            return new WallpaperItemViewHolder(view, true);
        }
        View view2 = layoutInflater.inflate(R.layout.wallpaper_item, parent, false);
        return new WallpaperItemViewHolder(view2, false);
    }
}
