/*
 * Downloads an image URL to a fixed cache file, shows its progress, and then hands the decoded
 * bitmap to WallpaperApplyTask. onPreExecute runs on the UI thread, resets the progress view and
 * fades the container out. doInBackground runs downloadFile on a worker thread, and each
 * publishProgress call reaches onProgressUpdate on the UI thread. onPostExecute restores the
 * container, checks and decodes the cached file, and starts the apply task. The class shares state
 * with WallpaperActivity through containerBox, downloadProgressView, singleTap and the cache file
 * "orbit_wallpaper.jpeg".
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class BitmapDownloadTask extends AsyncTask<String, Integer, Bitmap> {
    public final WallpaperActivity activity;

    public final String url;

    public BitmapDownloadTask(WallpaperActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    // Function to download the file from the URL
    public final void downloadFile() {
        WallpaperActivity activity = this.activity;
        try {
            // Deleting any earlier copy first means a failed or aborted download leaves no old
            // image behind. The existence and length check in onPostExecute then reports the
            // failure instead of reapplying a previous wallpaper.
            new File(activity.context.getCacheDir(), "/orbit_wallpaper.jpeg").delete();
            // Open a connection to the URL
            URL fileUrl = new URL(url);
            // This connection is used only to read the content length. The bytes are read through
            // fileUrl.openStream(), which opens a separate connection.
            URLConnection urlConnection = fileUrl.openConnection();
            urlConnection.connect();

            // Get file size for progress tracking
            int fileSize = urlConnection.getContentLength();

            File file = new File(activity.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            // Input stream to read the file
            try (InputStream inputStream = new BufferedInputStream(fileUrl.openStream());
                 OutputStream outputStream = new FileOutputStream(file)) {
                byte[] data = new byte[1024];
                long totalBytesRead = 0;
                int bytesRead;


                // Loop to read data from the stream
                while ((bytesRead = inputStream.read(data)) != -1) {
                    // Update progress if file size is known
                    totalBytesRead += bytesRead;
                    if (fileSize > 0) {
                        // totalBytesRead is a long, so multiplying by 100 cannot overflow for
                        // large files. For example, 500,000 of 2,000,000 bytes gives 50,000,000 /
                        // 2,000,000 = 25 percent.
                        int progress = (int) ((totalBytesRead * 100) / fileSize);
                        publishProgress(progress);  // Update progress in the background
                    }
                    outputStream.write(data, 0, bytesRead);
                }
                outputStream.flush();
            }

        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, is only logged. The failure
            // shows up through the file check in onPostExecute.
            String errorMessage = e.getMessage();
            // Handle errors during download
            Log.e("DownloadBitmap", "Error: " + errorMessage);
        }
    }

    @Override
    public final Bitmap doInBackground(String... strings) {
        // Call the file download function in a background thread
        downloadFile();
        // The result is always null, because onPostExecute reads the downloaded file rather than
        // its argument.
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        WallpaperActivity activity = this.activity;
        // The container that onPreExecute faded out is restored and the progress view hidden on
        // every outcome, success or failure.
        activity.containerBox.setVisibility(View.VISIBLE);
        activity.downloadProgressView.setVisibility(View.GONE);
        activity.containerBox.animate()
                .withEndAction(new runners.StatelessRunnable(4))
                .alpha(1.0f);

        UiHelpers.setWallpaperOrBack(activity.context, true);

        if (activity.context != null) { // Context check
            // Taps are re-enabled here, before the file checks. This lets another wallpaper be
            // picked after any outcome, even while WallpaperApplyTask is still running.
            activity.singleTap = true;

            File file = new File(activity.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            // A missing, unreadable or zero-length file means downloadFile did not produce an
            // image.
            if (!file.exists() || !file.canRead() || file.length() <= 0) {
                Toast.makeText(activity.context, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
                activity.singleTap = true;
                return;
            }

            // decodeFile returns null when the saved bytes are not a decodable image.
            Bitmap fileBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (fileBitmap == null) {
                Toast.makeText(activity.context, 2131821536, Toast.LENGTH_SHORT).show();
                activity.singleTap = true;
                return;
            }

            // Applying runs in a second task so cropping, blurring and setting the wallpaper stay
            // off the UI thread.
            new WallpaperApplyTask(activity, fileBitmap).execute();
        }
    }


    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Show progress bar or perform actions when download starts
        WallpaperActivity activity = this.activity;
        if (activity.downloadProgressView != null) {  // Safety check
            // Progress starts at 0, so a repeated download does not show the last percentage.
            activity.downloadProgressView.setProgress(0);
            activity.downloadProgressView.setVisibility(View.VISIBLE);

            activity.containerBox.animate()
                    .withEndAction(new DelayedAction(this, 1))
                    .alpha(0.0f);
        }
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        WallpaperActivity activity = this.activity;  // Reference to WallpaperActivity

        if (activity.context != null) {  // Null check for the context
            // Update your progress bar here
            if (activity.downloadProgressView != null) {  // Ensure the progress bar is not null
                // values[0] is the 0 to 100 percentage computed in downloadFile.
                activity.downloadProgressView.setProgress(values[0]);
            }
        }
    }
}
