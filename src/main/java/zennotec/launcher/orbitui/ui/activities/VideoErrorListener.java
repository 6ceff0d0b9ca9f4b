/*
 * Reports a preview playback error with a short toast on the activity's activeActivity and returns
 * true, which tells MediaPlayer the error was handled so the completion listener is not invoked
 * for it.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.media.MediaPlayer;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final LiveWallpaperPreviewActivity activity;

    public VideoErrorListener(LiveWallpaperPreviewActivity liveWallpaperPreviewActivity) {
        this.activity = liveWallpaperPreviewActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Toast.makeText(this.activity.activeActivity, R.string.unreadable, Toast.LENGTH_SHORT).show();
        return true;
    }
}
