/*
 * Pauses and restarts the preview video on the activity's handler, picked by action. Action 0
 * pauses only if playing and queues action 1 three seconds later. Action 1 and any other value
 * seek the VideoView to 0 and call startPlayback with the captured player. They do nothing when
 * that player is null, and any exception there is dropped. VideoCompletionListener schedules
 * action 2 for the replay after a clip ends.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.media.MediaPlayer;

public final class VideoReplayRunnable implements Runnable {
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;
    public final int action;

    public VideoReplayRunnable(LiveWallpaperPreviewActivity liveWallpaperPreviewActivity, MediaPlayer mediaPlayer, int action) {
        this.action = action;
        this.activity = liveWallpaperPreviewActivity;
        this.player = mediaPlayer;
    }

    @Override
    public void run() {
        MediaPlayer mediaPlayer = this.player;
        LiveWallpaperPreviewActivity activity = this.activity;
        switch (action) {
            case 0:
                if (activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    VideoReplayRunnable replay = new VideoReplayRunnable(activity, mediaPlayer, 1);
                    activity.getClass();
                    // Only a paused video gets a restart queued; if it was not playing, nothing is
                    // scheduled.
                    activity.handler.postDelayed(replay, 3000L);
                }
                break;
            case 1:
                activity.getClass();
                if (mediaPlayer != null) {
                    try {
                        activity.videoView.seekTo(0);
                        activity.startPlayback(mediaPlayer);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                activity.getClass();
                if (mediaPlayer != null) {
                    try {
                        activity.videoView.seekTo(0);
                        activity.startPlayback(mediaPlayer);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
