/*
 * Loading steps of the parallax preview, by action. 0 (off the main thread): downloads the
 * original image and its depth map into filesDir/parallax_wallpapers (kept there, since the
 * wallpaper service reads them after the preview is gone; files already there are reused),
 * then posts 1, or 2 on failure. 1: hides the download progress, shows the preview and hands the
 * images to the renderer. Any other action: tells the user and closes the preview.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import zennotec.launcher.orbitui.R;

public final class PreviewLoaderTask implements Runnable {
    public final ParallaxPreviewActivity activity;
    public final int action;

    public PreviewLoaderTask(ParallaxPreviewActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        final ParallaxPreviewActivity activity = this.activity;
        switch (action) {
            case 0:
                try {
                    File dir = new File(activity.getFilesDir(), "parallax_wallpapers");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String key = String.valueOf(String.valueOf(activity.parallaxId).hashCode());
                    File original = new File(dir, "original_" + key + ParallaxPreviewActivity.getFileExtension(activity.originalUrl));
                    File depth = new File(dir, "depth_" + key + ParallaxPreviewActivity.getFileExtension(activity.depthUrl));
                    if (!original.exists() || original.length() == 0) {
                        download(original, activity.originalUrl);
                    }
                    activity.runOnUiThread(() -> activity.waveProgressView.setProgress(50));
                    if (!depth.exists() || depth.length() == 0) {
                        download(depth, activity.depthUrl);
                    }
                    activity.cacheFile = original;
                    activity.textureFile = depth;
                    new Handler(Looper.getMainLooper()).post(new PreviewLoaderTask(activity, 1));
                } catch (Exception e) {
                    Log.e("ParallaxPreview", "Cannot download the parallax images", e);
                    new Handler(Looper.getMainLooper()).post(new PreviewLoaderTask(activity, 2));
                }
                return;
            case 1:
                activity.waveProgressView.setProgress(100);
                activity.waveProgressView.setVisibility(View.GONE);
                activity.loadingContainer.setVisibility(View.VISIBLE);
                activity.renderer.setImages(activity.cacheFile, activity.textureFile);
                activity.updateUnlockState();
                return;
            default:
                activity.waveProgressView.setVisibility(View.GONE);
                Toast.makeText(activity.activity, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
                activity.finish();
        }
    }

    /** Downloads into a temporary file first, so a broken download never looks complete. */
    private static void download(File dest, String url) throws java.io.IOException {
        File partial = new File(dest.getPath() + ".part");
        try {
            ParallaxPreviewActivity.downloadFile(partial, url);
            if (!partial.renameTo(dest)) {
                throw new java.io.IOException("Cannot move " + partial + " to " + dest);
            }
        } finally {
            partial.delete();
        }
    }
}
