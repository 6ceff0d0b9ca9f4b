/*
 * Tells the wallpaper grid how many spans each position takes. Positions the adapter reports as
 * native ads take two spans, and every other position takes one.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.GridLayoutManager;

public final class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final int mode;
    public final WallpaperActivity activity;

    public WallpaperSpanSizeLookup(WallpaperActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        WallpaperActivity activity = this.activity;
        switch (mode) {
            case 0:
                WallpaperAdapter adapter = activity.wallpaperAdapter;
                // Before the adapter is set, every position takes one span. Both modes compute the
                // same result.
                return (adapter != null && adapter.isNativeAdPosition(position)) ? 2 : 1;
            default:
                WallpaperAdapter adapter2 = activity.wallpaperAdapter;
                return (adapter2 != null && adapter2.isNativeAdPosition(position)) ? 2 : 1;
        }
    }
}
