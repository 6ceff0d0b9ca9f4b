/*
 * Feeds a RecyclerView with live wallpaper tiles and, once the activity reports its native ad
 * loaded, one shared ad view inserted at slots derived from adIndices. Each ad index below the
 * item count adds one slot, placed at its index plus the number of slots before it. getItemCount,
 * isAdSlot and onBindViewHolder each rebuild this mapping, and isAdSlot and the bind loop expect
 * adIndices in ascending order. Binding a tile loads its thumbnail with Glide, shows the lock icon
 * from the activity's unlock check, starts a LiveBadgeAnimator and attaches an ItemClickListener.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Iterator;
import java.util.List;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;

public final class WallpaperAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LiveWallpaperActivity activity;
    /**
     * WallpaperItem2 entries, indexed by item position without ad slots.
     */
    public final List items;
    /**
     * Integer item indices where ads go; indices at or beyond the item count are ignored.
     */
    public final List adIndices;

    public WallpaperAdapter2(LiveWallpaperActivity liveWallpaperActivity, List list, List list2) {
        this.activity = liveWallpaperActivity;
        this.items = list;
        this.adIndices = list2;
    }

    @Override
    public int getItemCount() {
        LiveWallpaperActivity liveWallpaperActivity = this.activity;
        List list = this.items;
        if (!liveWallpaperActivity.isLiveNativeAdLoaded) {
            return list.size();
        }
        int size = list.size();
        if (liveWallpaperActivity.isLiveNativeAdLoaded) {
            int size2 = list.size();
            int adCount = 0;
            // Example: 10 items with adIndices [2, 5, 12] count 2 ads, since 12 is not below 10,
            // giving 12 rows.
            for (Integer num : (List<Integer>) adIndices) {
                if (num.intValue() < size2) {
                    adCount++;
                }
            }
            if (adCount <= 0) {
                return size;
            }
            return size + adCount;
        }
        return size;
    }

    @Override
    public int getItemViewType(int i) {
        return isAdSlot(i) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WallpaperViewHolder2 vh = (WallpaperViewHolder2) holder;
        boolean isItem = true;
        if (isAdSlot(i)) {
            isItem = false;
        }
        LiveWallpaperActivity liveWallpaperActivity = this.activity;
        if (!isItem) {
            // Without the shared ad view or an ad container the slot is left empty.
            if (liveWallpaperActivity.liveWallpaperNativeAdView == null || vh.adContainer == null) {
                return;
            }
            // A View can have only one parent, so the shared ad view is detached from whichever
            // slot held it before being added here; at most one slot shows it at once.
            ViewGroup viewGroup = (ViewGroup) liveWallpaperActivity.liveWallpaperNativeAdView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(liveWallpaperActivity.liveWallpaperNativeAdView);
            }
            ViewGroup viewGroup2 = vh.adContainer;
            viewGroup2.removeAllViews();
            viewGroup2.addView(liveWallpaperActivity.liveWallpaperNativeAdView);
            return;
        }
        int itemIndex = i;
        // Skip the ad slots placed before this position
        if (liveWallpaperActivity.isLiveNativeAdLoaded) {
            int size = this.items.size();
            int adsBefore = 0;
            Iterator it = this.adIndices.iterator();
            while (it.hasNext()) {
                int adPos = ((Integer) it.next());
                if (adPos >= size || i <= adPos + adsBefore) {
                    break;
                }
                adsBefore++;
            }
            itemIndex = i - adsBefore;
        }
        List list = this.items;
        WallpaperItem2 wallpaperItem2 = (WallpaperItem2) list.get(itemIndex);
        ((RequestBuilder) Glide.with(liveWallpaperActivity.context).load(UiHelpers.websiteUrl + wallpaperItem2.thumb).placeholder(2131165564)).into(vh.thumbnail);

        RoundedImageView roundedImageView = vh.thumbnail;
        roundedImageView.setCornerRadius(20.0f);
        String str = wallpaperItem2.path;
        boolean isWallUnlocked = liveWallpaperActivity.isWallUnlocked(str);
        TextView textView = vh.lockLabel;
        ImageView imageView = vh.lockIcon;
        // Only the lock icon depends on the unlock check; lockLabel is hidden in both branches.
        if (isWallUnlocked) {
            imageView.setVisibility(View.GONE);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
        vh.priceText.setText(String.valueOf(wallpaperItem2.price));
        Handler handler = new Handler(Looper.getMainLooper());
        View view = vh.itemView;
        if (view.getTag() instanceof Runnable) {
            handler.removeCallbacks((Runnable) view.getTag());
        }
        LiveBadgeAnimator badgeAnimator = new LiveBadgeAnimator(this, vh, handler);
        handler.post(badgeAnimator);
        // The tag links this recycled item view to the animator started for it, so the next bind
        // of the same view finds the previous one.
        view.setTag(badgeAnimator);
        // The item's relative path is passed as the listener's themeName and ends up as the
        // preview's "id" extra.
        roundedImageView.setOnClickListener(new ItemClickListener(this, vh, wallpaperItem2, str));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // View type 1 comes from isAdSlot and selects the ad layout; its holder gets only
        // adContainer.
        if (i == 1) {
            return new WallpaperViewHolder2(from.inflate(R.layout.item_native_ad_simple, viewGroup, false), true);
        }
        return new WallpaperViewHolder2(from.inflate(R.layout.item_image, viewGroup, false), false);
    }


    /**
     * Example: with 10 items and adIndices [2, 5], rows 2 and 6 are ad slots; while no ad is
     * loaded every row is a tile.
     */
    public boolean isAdSlot(int position) {
        if (!activity.isLiveNativeAdLoaded) {
            return false;
        }
        int realItemCount = items.size();
        int adsShown = 0;
        for (Integer adPos : (List<Integer>) adIndices) {
            // The first index at or past the item count ends the scan, so no later index is
            // considered.
            if (adPos >= realItemCount) break;
            if (position == adPos + adsShown) return true;
            // Slots only grow along the list, so once the position lies below the current slot no
            // later one can match.
            if (position <= adPos + adsShown) break;
            adsShown++;
        }
        return false;
    }
}
