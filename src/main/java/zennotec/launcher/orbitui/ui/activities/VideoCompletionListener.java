/*
 * Once the preview video finishes, removes the activity's playbackTask from its handler. It then
 * schedules a VideoReplayRunnable of action 2, which seeks to the start and plays again three
 * seconds later. The player used is the one captured at construction, not the one passed to the
 * callback.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.media.MediaPlayer;
import android.os.Handler;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;

    public VideoCompletionListener(LiveWallpaperPreviewActivity liveWallpaperPreviewActivity, MediaPlayer mediaPlayer) {
        this.activity = liveWallpaperPreviewActivity;
        this.player = mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LiveWallpaperPreviewActivity activity = this.activity;
        Handler handler = activity.handler;
        handler.removeCallbacks(activity.playbackTask);
        VideoReplayRunnable replay = new VideoReplayRunnable(activity, this.player, 2);
        // Kept as pendingTask so the activity can refer to the scheduled replay.
        activity.pendingTask = replay;
        handler.postDelayed(replay, 3000L);
    }
}
