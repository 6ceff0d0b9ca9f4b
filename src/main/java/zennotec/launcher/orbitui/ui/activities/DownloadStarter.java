/*
 * Runs after the tap delay posted by WallpaperItemClickListener. It builds the image URL from
 * UiHelpers.websiteUrl followed by the item's imagePath, then stores a new BitmapDownloadTask on
 * the activity and executes it.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.util.Log;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;
import text.PhoneNumberBuilder;

public final class DownloadStarter implements Runnable {
    public final WallpaperItemClickListener parent;
    public final WallpaperItem2 item;

    public DownloadStarter(WallpaperItemClickListener parent, WallpaperItem2 item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void run() {
        String baseUrl = UiHelpers.websiteUrl;
        Log.e("wall_url", baseUrl + this.item.imagePath);
        // The cast holds only for a listener created in mode 0, whose target is a
        // WallpaperAdapter.
        WallpaperAdapter adapter = (WallpaperAdapter)this.parent.target;
        adapter.activity.downloadBitmap = new BitmapDownloadTask(adapter.activity, PhoneNumberBuilder.newBuilder(baseUrl).append(this.item.imagePath).toString());
        adapter.activity.downloadBitmap.execute();
    }
}
