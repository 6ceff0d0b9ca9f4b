/*
 * Downloads a live wallpaper video into the app cache directory on an AsyncTask, showing a wave
 * progress view in place of the list while it runs. onPreExecute swaps the views, and
 * doInBackground runs downloadVideo. That method publishes a percentage per chunk, measured
 * against the activity's VIDEO_SIZE. onPostExecute restores the list, then applies the theme or
 * shows a failure toast depending on downloadFailed.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import zennotec.launcher.orbitui.R;

public final class VideoDownloadTask extends AsyncTask<String, Integer, String> {
    public final LiveWallpaperActivity activity;
    public final String url;
    /**
     * Set only in downloadVideo's catch. AsyncTask runs onPostExecute after doInBackground
     * returns, so the main thread reads the final value.
     */
    private boolean downloadFailed;

    public VideoDownloadTask(LiveWallpaperActivity liveWallpaperActivity, String str) {
        this.activity = liveWallpaperActivity;
        this.url = str;
    }

    public void downloadVideo() {
        LiveWallpaperActivity liveWallpaperActivity = this.activity;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URLConnection openConnection = new URL(this.url).openConnection();
            openConnection.connect();
            openConnection.getContentLength();
            // The bytes come from a second connection opened by openStream, buffered 8 KB at a
            // time.
            bufferedInputStream = new BufferedInputStream(new URL(this.url).openStream(), 8192);
            fileOutputStream = new FileOutputStream(liveWallpaperActivity.context.getCacheDir() + "/orbit_live.mp4");
            byte[] buffer = new byte[1024];
            int i = liveWallpaperActivity.VIDEO_SIZE;
            Log.e("sizeLive", "" + i);
            // Fallback size when the real size is unknown
            if (i < 0) {
                i = 5000000;
            }
            long totalRead = 0;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    totalRead += read;
                    Log.e("totalLenght", "" + totalRead);
                    // Computed in long to avoid int overflow. With the 5,000,000 fallback and
                    // 2,500,000 bytes read, 100 * 2500000 / 5000000 = 50. A file larger than the
                    // base yields values above 100.
                    publishProgress(Integer.valueOf((int) ((100 * totalRead) / i)));
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    // The finally block closes both streams again, which Closeable permits as a
                    // no-op on an already closed stream.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            // Failures are logged; onPostExecute still runs, shows a failure toast and does not
            // apply the theme.
            downloadFailed = true;
            Log.e("Error: ", e.getMessage());
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(bufferedInputStream);
        }
    }

    /**
     * Null-tolerant close that swallows IOException, so cleanup in finally never replaces the
     * method's outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public String doInBackground(String... urls) {
        // The URL comes from the field, not the urls argument. The null result is ignored by
        // onPostExecute, which relies on downloadFailed.
        downloadVideo();
        return null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPostExecute(String str) {
        LiveWallpaperActivity liveWallpaperActivity = this.activity;
        // Reset to 0 so the next download starts its wave from empty.
        liveWallpaperActivity.boltWaveProgressView.setProgress(0);
        liveWallpaperActivity.boltWaveProgressView.setVisibility(View.GONE);
        liveWallpaperActivity.recyler_view.setVisibility(View.VISIBLE);
        if (!downloadFailed) {
            liveWallpaperActivity.applyTheme();
        } else {
            Toast.makeText(liveWallpaperActivity.context, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LiveWallpaperActivity liveWallpaperActivity = this.activity;
        liveWallpaperActivity.boltWaveProgressView.setVisibility(View.VISIBLE);
        liveWallpaperActivity.recyler_view.setVisibility(View.GONE);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        this.activity.boltWaveProgressView.setProgress(values[0]);
    }
}
