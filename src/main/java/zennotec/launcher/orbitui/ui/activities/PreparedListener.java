/*
 * Prepared listener of the live wallpaper's player (kind 1, LiveWallpaperEngine.onSurfaceCreated):
 * marks the player prepared and, when the wallpaper became visible while it was preparing, starts
 * the 5-second playback at once.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.customs.LiveWallpaperEngine;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final LiveWallpaperEngine engine;
    public final int kind;

    public PreparedListener(LiveWallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LiveWallpaperEngine engine = this.engine;
        engine.prepared = true;
        if (engine.visible) {
            engine.visible = false;
            engine.startWithTimeout();
        }
    }
}
