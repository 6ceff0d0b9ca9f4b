/*
 * Feeds a wallpaper grid from a list of items and inserts one native ad row per entry in
 * adPositions once the activity reports its ad as loaded. getItemCount, isNativeAdPosition and
 * toItemIndex share one mapping between adapter positions and item indexes, so the three must
 * change together. Binding a wallpaper row picks an image request manager whose lifetime follows
 * the fragment or activity hosting the row. It then loads the thumbnail, sets the premium badge
 * and the count, and attaches a click listener.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;

import collect.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import recycler.AppListAdapter;
import recycler.ListItemHolder;

import requests.ManagerRetriever;

import util.Checks;
import util.ThreadUtil;

public final class WallpaperAdapter extends AppListAdapter {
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
    public final void onBindViewHolder(ListItemHolder holder, int position) {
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
        ManagerRetriever retriever = Glide.c(view.getContext());
        RequestManager requestManager;
        // Off the main thread only an application-wide request manager is used, so the load is not
        // tied to any screen lifecycle.
        if (ThreadUtil.isOnBackgroundThread()) {
            requestManager = retriever.forApplication(view.getContext().getApplicationContext());
        } else {
            Checks.notNull("Unable to obtain a request manager for a view without a Context", view.getContext());
            Activity hostActivity = ManagerRetriever.findActivity(view.getContext());
            // A context that yields no activity also falls back to the application scope.
            if (hostActivity == null) {
                requestManager = retriever.forApplication(view.getContext().getApplicationContext());
            } else if (hostActivity instanceof androidx.fragment.app.FragmentActivity) {
                androidx.fragment.app.FragmentActivity fragmentActivity = (androidx.fragment.app.FragmentActivity) hostActivity;
                ArrayMap supportFragments = retriever.supportFragmentsByView;
                // The fragment map is scratch space kept on the retriever; it is cleared before
                // filling and again after the walk, so stale entries are neither reused nor kept
                // alive.
                supportFragments.clear();
                ManagerRetriever.collectSupportFragments((List) fragmentActivity.getSupportFragmentManager().c.p(), supportFragments);
                View content = fragmentActivity.findViewById(android.R.id.content);
                androidx.fragment.app.Fragment fragment = null;
                // Walks from the row's view up towards the content view and stops at the first
                // ancestor the map links to a fragment, or when the parent is no longer a View.
                for (; !view.equals(content); view = (View) view.getParent()) {
                    fragment = (androidx.fragment.app.Fragment) supportFragments.getOrDefault(view, null);
                    if (fragment != null || !(view.getParent() instanceof View)) {
                        break;
                    }
                }
                supportFragments.clear();
                if (fragment != null) {
                    Checks.notNull("You cannot start a load on a fragment before it is attached or after it is destroyed",
                            fragment.i());
                    if (ThreadUtil.isOnBackgroundThread()) {
                        requestManager = retriever.forApplication(fragment.i().getApplicationContext());
                    } else {
                        androidx.fragment.app.FragmentManager childManager = fragment.h();
                        Context context = fragment.i();
                        boolean visible = true;
                        View fragmentView;
                        // visible is true only when o() returns true, M is false, and the view in
                        // S_3 exists, is attached to a window and is VISIBLE (0).
                        if (!fragment.o() || fragment.M || (fragmentView = fragment.S_3) == null
                                || fragmentView.getWindowToken() == null || fragment.S_3.getVisibility() != 0) {
                            visible = false;
                        }
                        requestManager = retriever.forSupportFragment(context, childManager, fragment, visible);
                    }
                } else {
                    // No fragment owns the row, so the request manager follows the activity.
                    requestManager = retriever.forFragmentActivity(fragmentActivity);
                }
            } else {
                ArrayMap fragments = retriever.fragmentsByView;
                fragments.clear();
                ManagerRetriever.collectFragments(hostActivity.getFragmentManager(), fragments);
                View content = hostActivity.findViewById(android.R.id.content);
                Fragment fragment = null;
                for (; !view.equals(content); view = (View) view.getParent()) {
                    fragment = (Fragment) fragments.getOrDefault(view, null);
                    if (fragment != null || !(view.getParent() instanceof View)) {
                        break;
                    }
                }
                fragments.clear();
                if (fragment == null) {
                    requestManager = retriever.forActivity(hostActivity);
                } else {
                    // A platform fragment found for the row must still be attached to an activity;
                    // otherwise the load is refused with an exception.
                    if (fragment.getActivity() == null) {
                        throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                    }
                    if (!ThreadUtil.isOnBackgroundThread()) {
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        requestManager = retriever.forFragment(fragment.getActivity(), childFragmentManager, fragment,
                                fragment.isVisible());
                    } else {
                        requestManager = retriever.forApplication(fragment.getActivity().getApplicationContext());
                    }
                }
            }
        }

        // The full URL is websiteUrl followed by item.imagePath, and the request is then loaded
        // into the tile's thumbnail.
        RequestBuilder builder = (RequestBuilder) requestManager.load(UiHelpers.websiteUrl + item.imagePath)
                .i(R.drawable.orbitunipreview);
        RoundedImageView thumbnail = vh.thumbnail;
        builder.into(thumbnail);
        // The badge is GONE (8) when priceType equals free in any letter case or isFeatureEnabled
        // is true, and VISIBLE (0) otherwise; a null priceType would throw here.
        vh.premiumBadge.setVisibility(item.priceType.equalsIgnoreCase("free") || UiHelpers.isFeatureEnabled(this.activity.context) ? 8 : 0);
        vh.countText.setText(String.valueOf(item.count));
        // A new listener is attached on every bind and replaces the one left from the holder's
        // previous item.
        thumbnail.setOnClickListener(new WallpaperItemClickListener(this, 0, vh));
    }

    @Override
    public final ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
