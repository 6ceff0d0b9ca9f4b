/*
 * Prepared listener of the live wallpaper preview's video (kind 0, PreviewRunnable): plays it
 * muted and once through, as the wallpaper plays, and starts the preview's replay cycle.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.media.MediaPlayer;

public final class ClickCallback implements MediaPlayer.OnPreparedListener {
    public final LiveWallpaperPreviewActivity activity;
    public final int kind;

    public ClickCallback(LiveWallpaperPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setVolume(0f, 0f);
        mediaPlayer.setLooping(false);
        activity.startPlayback(mediaPlayer);
    }
}
