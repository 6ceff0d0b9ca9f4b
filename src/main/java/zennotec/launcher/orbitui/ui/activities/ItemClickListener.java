/*
 * Handles clicks for two kinds of tile, chosen by the constructor used: a live wallpaper tile from
 * WallpaperAdapter2 and a theme tile from ThemeActivity. The wallpaper path gates on the
 * activity's singleTap flag and clears it. It stores the thumbnail URL in shared preferences and
 * opens LiveWallpaperPreviewActivity with id, path, thumb and paid extras. It then posts a
 * DelayedAction that sets the flag back after 500 ms. The theme path builds a preview dialog in
 * code and gives its button a ThemeSelectClickListener holding the dialog, container, path and
 * theme name.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * source, target and extra hold different types per kind, and onClick casts them back
     * according to kind.
     */
    public final Object source;
    public final Object target;
    public final String themeName;
    public final Object extra;
    public final int kind;

    // Kind 0: WallpaperAdapter2 click
    public ItemClickListener(WallpaperAdapter2 source, WallpaperViewHolder2 vh, WallpaperItem2 wallpaper, String path) {
        this.kind = 0;
        this.source = source;
        this.target = vh;
        this.extra = wallpaper;
        this.themeName = path;
    }

    // Kind 1: ThemeActivity click
    public ItemClickListener(ThemeActivity activity, String name, RelativeLayout container, String path) {
        this.kind = 1;
        this.source = activity;
        this.themeName = name;
        this.target = container;
        this.extra = path;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                WallpaperAdapter2 adapter = (WallpaperAdapter2) source;
                LiveWallpaperActivity activity = adapter.activity;

                // A false singleTap means a wallpaper click was accepted within the last 500 ms.
                // The click is dropped, and the toast appears only when the activity has a
                // context.
                if (!activity.singleTap) {
                    if (activity.context != null) {
                        Toast.makeText(activity.context, activity.getString(R.string.dont_click_often), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Cleared before launching, so a second quick tap hits the guard above until the
                // delayed reset runs.
                activity.singleTap = false;
                WallpaperViewHolder2 vh = (WallpaperViewHolder2) target;
                vh.getAdapterPosition();

                // Item thumb and path are relative and get UiHelpers.websiteUrl prepended. The
                // same prefixing is repeated for the intent extras below.
                String thumbUrl = UiHelpers.websiteUrl + ((WallpaperItem2) extra).thumb;
                activity.lastThumbUrl = thumbUrl;
                // Mode 0 is MODE_PRIVATE, and apply() writes the preference asynchronously.
                activity.getSharedPreferences("orbit_live_wall_unlocks", 0).edit()
                        .putString("last_live_thumb", activity.lastThumbUrl).apply();

                Intent intent = new Intent(activity.context, LiveWallpaperPreviewActivity.class);
                // For this kind themeName holds the item's relative path as passed by
                // WallpaperAdapter2, so "id" is that relative path while "path" is the full URL.
                intent.putExtra("id", this.themeName);
                intent.putExtra("path", UiHelpers.websiteUrl + ((WallpaperItem2) extra).path);
                intent.putExtra("thumb", UiHelpers.websiteUrl + ((WallpaperItem2) extra).thumb);

                // Any priceType other than "free", in any letter case, counts as paid, and so does
                // a null priceType, since equalsIgnoreCase(null) is false.
                boolean isPaid = !"free".equalsIgnoreCase(((WallpaperItem2) extra).priceType);
                intent.putExtra("isPaid", isPaid);
                activity.startActivity(intent);

                new Handler().postDelayed(new DelayedAction(adapter, DelayedAction.WALLPAPER_ADAPTER_RESET), 500);
                break;

            // Every kind other than 0 lands here, and source must then be a ThemeActivity.
            default:
                ThemeActivity self = (ThemeActivity) source;

                final Dialog dialog = new Dialog(self.self);
                dialog.requestWindowFeature(1);

                // Layout
                LinearLayout layout = new LinearLayout(self.self);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(40, 40, 40, 40);

                // Dialog background color
                layout.setBackgroundColor(UiHelpers.scaleColor(UiHelpers.getColor1(self.self), 0.3f));

                // ImageView Setup
                ImageView previewImage = new ImageView(self.self);
                // Used as the image height: 70 percent of the activity's screenHeight, e.g. 2000
                // px gives 70 * 2000 / 100 = 1400 px. Multiplying first keeps integer division
                // exact.
                int imageWidth = (70 * self.screenHeight) / 100;
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, imageWidth);
                imgParams.setMargins(0, 0, 0, 40);
                previewImage.setLayoutParams(imgParams);
                previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Button Setup
                Button selectBtn = new Button(self.self);
                selectBtn.setText(self.getString(R.string.select_theme));
                selectBtn.setAllCaps(false);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                selectBtn.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                selectBtn.setBackgroundColor(UiHelpers.scaleColor(UiHelpers.getColor1(self.self), 0.5f));

                // Only these two theme names get a preview drawable; any other name leaves the
                // image view empty.
                if (themeName.equalsIgnoreCase("default_theme")) {
                    previewImage.setImageResource(R.drawable.param_prev);
                } else if (themeName.equalsIgnoreCase("text_only_theme")) {
                    previewImage.setImageResource(R.drawable.text_prev);
                }

                layout.addView(previewImage);
                layout.addView(selectBtn);
                dialog.setContentView(layout);
                dialog.show();

                // Dialog Window Resizing
                Window window = dialog.getWindow();
                if (window != null) {
                    android.util.DisplayMetrics displayMetrics = self.self.getResources().getDisplayMetrics();
                    int width = (int) (displayMetrics.widthPixels * 0.85);
                    window.setLayout(width, -2);
                }

                // Set Listener
                selectBtn.setOnClickListener(new ThemeSelectClickListener(self, self.self, (String) extra, themeName, (RelativeLayout) target, dialog));
                break;
        }
    }
}
