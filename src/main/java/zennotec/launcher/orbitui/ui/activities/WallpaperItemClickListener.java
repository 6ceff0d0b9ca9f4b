/*
 * Handles taps in the wallpaper screen. A grid item tap either shows the premium dialog or picks a
 * random name and schedules a download through DownloadStarter. The activity's singleTap flag is
 * the shared guard: it is cleared here and set again by BitmapDownloadTask.onPostExecute.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;

import java.util.Random;

/**
 * Mode 0 expects a WallpaperAdapter target and a WallpaperItemViewHolder source, and starts a
 * download. Any other mode expects a WallpaperActivity target and an ImageView source, animates
 * the view and finishes the activity.
 */
public final class WallpaperItemClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object source;

    public WallpaperItemClickListener(Object target, int mode, Object source) {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void onClick(View v) {
        Object obj = this.target;
        switch (mode) {
            case 0:
                WallpaperAdapter adapter = (WallpaperAdapter)obj;
                adapter.activity.animateButtonPress(v);
                // The holder's adapter position is mapped through toItemIndex before it is used to
                // index items.
                int adapterPosition = adapter.toItemIndex(((WallpaperItemViewHolder)this.source).getAdapterPosition());
                WallpaperItem2 item = (WallpaperItem2)adapter.items.get(adapterPosition);
                final WallpaperActivity activity = adapter.activity;
                // Items whose accessType is not "free", in any letter case, are blocked unless the
                // feature check passes.
                if (!UiHelpers.isFeatureEnabled(activity.context) && !item.accessType.equalsIgnoreCase("free")) {
                    UiHelpers.showPrimeDialog(activity.context);
                } else if (activity.singleTap) {
                    activity.singleTap = false; // Prevent double taps
                    char[] charArray = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                    StringBuilder uniqueString = new StringBuilder();
                    Random random = new Random();
                    // Six draws from the 36-character alphabet give 36^6 = 2,176,782,336 possible
                    // names. For example, "K3ZA9B" is stored as "k3za9b".
                    for (int i = 0; i < 6; i++) {
                        char randomChar = charArray[random.nextInt(charArray.length)];
                        uniqueString.append(randomChar);
                    }
                    activity.RANDOM_NAME = uniqueString.toString().toLowerCase();

                    // Start download asynchronously
                    Handler handler = new Handler();
                    handler.postDelayed(new DownloadStarter(this, item), 300);
                }
                break;
            default:
                ((WallpaperActivity)obj).animateButtonPress((ImageView)this.source);
                ((WallpaperActivity)obj).finish();
        }
    }
}
