/*
 * Opens the wallpaper, live wallpaper or icon-pack screen from a MenuFragment on click, chosen by
 * the action code given at construction.
 */
package app.launcher.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class ShortcutClickListener implements View.OnClickListener {
    /**
     * 0 opens WallpaperActivity, 1 opens LiveWallpaperActivity, and any other value opens
     * IconPackActivity. Each Intent is built from the owner's activity field, which is read at
     * click time.
     */
    public final int action;
    public final MenuFragment owner;

    public ShortcutClickListener(MenuFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MenuFragment owner;
                (owner = this.owner).startActivity(new Intent(owner.activity, WallpaperActivity.class));
                break;
            case 1:
                MenuFragment owner2;
                (owner2 = this.owner).startActivity(new Intent(owner2.activity, LiveWallpaperActivity.class));
                break;
            default:
                MenuFragment owner3;
                (owner3 = this.owner).startActivity(new Intent(owner3.activity, IconPackActivity.class));
                break;
        }
    }
}
