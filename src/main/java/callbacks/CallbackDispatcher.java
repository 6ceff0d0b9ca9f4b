/*
 * Reward listener of the wallpaper previews, by kind: 14 the live wallpaper preview, 15 the
 * parallax preview. Watching the ad to the end unlocks the previewed wallpaper for good: its id
 * joins the preview's unlock set, the set is stored in the screen's unlock preferences (the same
 * ones the list screens read), and the preview shows its apply button.
 */
package callbacks;

import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.HashSet;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

public final class CallbackDispatcher implements OnUserEarnedRewardListener {
    public final Object owner;
    public final int kind;

    public CallbackDispatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        switch (kind) {
            case 14: {
                LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) owner;
                activity.unlockedIds.add(activity.wallpaperId);
                activity.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE).edit()
                        .putStringSet("key_live_unlock_set", new HashSet<String>(activity.unlockedIds)).apply();
                activity.refreshUnlockState();
                return;
            }
            default: {
                ParallaxPreviewActivity activity = (ParallaxPreviewActivity) owner;
                activity.unlockedIds.add(activity.parallaxId);
                activity.getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE).edit()
                        .putStringSet("key_parallax_unlock_set", new HashSet<>(activity.unlockedIds)).apply();
                activity.updateUnlockState();
            }
        }
    }
}
