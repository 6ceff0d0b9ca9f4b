/*
 * Small Runnables that take no state but an int kind. Each kind works only on static state, since
 * nothing else is passed in.
 *   1, 2  tutorial: 2 s after a visit to the all-apps page (1) or the widget page (2), move the
 *         outer pager back to home (page 1), as MainActivityTask 9 and 10 do for the inner pager.
 *   3     2 s after the first-time overlay closes, ask the home pages to reload their icons
 *         ("load_home_icons"), so apps chosen there show.
 *   4     end of the wallpaper container fade-in after a download (BitmapDownloadTask); only logs.
 *   5, 9  2.5 s after a custom icon is saved, stop bypassing the icon cache.
 *   10    1 s after SettingsPage opens from home, move the top container back and turn the orbit
 *         back to 0 degrees.
 *   12    end of the shrink in HomeFragment2.animateToMenu(true): hide the icon container.
 *   13    end of animateToMenu(false): show the icon container and restore the home widgets
 *         (MultiActionRunnable kind 2).
 *   14    end of the glow spin of return animation 2: reset the glow rotation.
 *   15    200 ms after the search pane is built: fade the search box in.
 */
package runners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.launcher.home.HomeFragment2;
import app.launcher.home.MultiActionRunnable;
import app.launcher.home.SearchFragment;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class StatelessRunnable implements Runnable {
    public final int kind;

    public StatelessRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
            case 2:
                if (MainActivity.isTutorialMode && MainActivity.viewPager != null) {
                    MainActivity.viewPager.setCurrentItem(1, true);
                }
                return;
            case 3:
                if (MainActivity.instance != null) {
                    LocalBroadcastManager.getInstance(MainActivity.instance).sendBroadcast(new Intent("load_home_icons"));
                }
                return;
            case 4:
                Log.d("DownloadBitmap", "Wallpaper container shown");
                return;
            case 5:
            case 9:
                UiHelpers.isIconCacheBypassed = false;
                return;
            case 10:
                if (HomeFragment2.topContainer != null) {
                    HomeFragment2.topContainer.animate().translationY(0).setDuration(300);
                }
                UiHelpers.rotateViews(0f);
                return;
            case 12:
                if (HomeFragment2.iconContainer != null) {
                    HomeFragment2.iconContainer.setVisibility(View.INVISIBLE);
                }
                return;
            case 13:
                if (HomeFragment2.iconContainer != null) {
                    HomeFragment2.iconContainer.setVisibility(View.VISIBLE);
                    new MultiActionRunnable(null, 2).run();
                }
                return;
            case 14:
                if (HomeFragment2.glowIcon != null) {
                    HomeFragment2.glowIcon.setRotation(0f);
                }
                return;
            case 15:
                if (SearchFragment.searchBox != null) {
                    SearchFragment.searchBox.animate().alpha(1f).setDuration(300);
                }
                return;
            default:
                Log.w("StatelessRunnable", "No task for kind " + kind);
        }
    }
}
