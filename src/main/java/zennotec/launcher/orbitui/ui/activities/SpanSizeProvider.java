/*
 * Supplies grid span sizes for the live wallpaper screen (kind 0) or, for any other kind, the
 * parallax wallpaper screen.
 */
package zennotec.launcher.orbitui.ui.activities;

import base.BaseActivity;

import androidx.recyclerview.widget.GridLayoutManager;

/** Lets native ad rows span the full grid width. */
public final class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final BaseActivity owner;

    public SpanSizeProvider(BaseActivity owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (this.kind) {
            case 0:
                WallpaperAdapter2 adapter = ((LiveWallpaperActivity) this.owner).wallpaperAdapter;
                // Ad rows take two spans and every other row takes one; before the adapter exists,
                // every position counts as one span.
                return (adapter != null && adapter.isAdSlot(position)) ? 2 : 1;
            default:
                ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity) this.owner;
                return (parallaxWallpaperActivity.adapter != null && parallaxWallpaperActivity.adapter.isAdPosition(position)) ? 2 : 1;
        }
    }
}
