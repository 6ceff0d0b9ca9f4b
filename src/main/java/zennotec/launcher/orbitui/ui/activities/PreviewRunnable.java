/*
 * Drives loading of the live wallpaper preview in three steps chosen by action. Action 0 does
 * blocking network I/O. It caches the video under files/live_wallpapers, downloading only when the
 * file is absent, then posts action 1, or action 2 after any exception, to the main looper. Action
 * 1 shows the loading container, points the VideoView at the file with prepared and error
 * listeners, and refreshes unlock state. Action 2 hides progress, shows an error toast and
 * finishes the activity.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import zennotec.launcher.orbitui.R;

public final class PreviewRunnable implements Runnable {
    public final LiveWallpaperPreviewActivity activity;
    public final int action;

    public PreviewRunnable(LiveWallpaperPreviewActivity liveWallpaperPreviewActivity, int action) {
        this.action = action;
        this.activity = liveWallpaperPreviewActivity;
    }

    @Override
    public void run() {
        LiveWallpaperPreviewActivity activity = this.activity;
        switch (action) {
            case 0:
                try {
                    File file = new File(activity.getFilesDir(), "live_wallpapers");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file name comes from the wallpaper id's hashCode, so the same id maps to
                    // the same file and a finished download is reused on later opens.
                    activity.videoFile = new File(file, "live_" + activity.wallpaperId.hashCode() + ".mp4");
                    if (!activity.videoFile.exists()) {
                        URLConnection openConnection = new URL(activity.wallpaperPath).openConnection();
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(openConnection.getInputStream());
                        FileOutputStream fileOutputStream = new FileOutputStream(activity.videoFile);
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks; a read of -1 at end of stream, or 0, ends the
                        // loop.
                        while (true) {
                            int read = bufferedInputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        fileOutputStream.close();
                        bufferedInputStream.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new PreviewRunnable(activity, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A download that broke off leaves a partial file, which the next open would
                    // take as whole, so it goes.
                    if (activity.videoFile != null) {
                        activity.videoFile.delete();
                    }
                    new Handler(Looper.getMainLooper()).post(new PreviewRunnable(activity, 2));
                }
                break;
            case 1:
                activity.waveProgress.setVisibility(View.GONE);
                activity.loadingContainer.setVisibility(View.VISIBLE);
                File videoFile = activity.videoFile;
                // If the file is missing the video source is left unset, but unlock state is still
                // refreshed below.
                if (videoFile != null && videoFile.exists()) {
                    activity.videoView.setVideoPath(activity.videoFile.getAbsolutePath());
                    activity.videoView.setOnPreparedListener(new ClickCallback(activity, 0));
                    activity.videoView.setOnErrorListener(new VideoErrorListener(activity));
                }
                activity.refreshUnlockState();
                break;
            // Any action other than 0 or 1, posted after a failed download.
            default:
                activity.waveProgress.setVisibility(View.GONE);
                Toast.makeText(activity.activeActivity, R.string.video_err, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
        }
    }
}
