package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import base.BaseActivity;
import callbacks.ActionCallback;
import target.ImageTarget;
import tasks.BitmapProcessTask;
import transition.ImageTransition;

/**
 * Image-load target whose two modes differ only in the callback given to BitmapProcessTask;
 * listener is kept for those callbacks.
 */
public final class ThumbnailTarget extends ImageTarget {
    public final int mode;
    public final BaseActivity listener;

    public ThumbnailTarget(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.listener = baseActivity;
    }

    private void showPlaceholder(Drawable drawable) {
    }

    private void showError(Drawable drawable) {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public void onResourceReady(Object obj, ImageTransition transition) {
        // The loaded object must be a Bitmap, or the cast throws. Processing runs on the shared
        // thread pool, so this callback returns at once.
        switch (this.mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                androidx.emoji2.text.n_2 builder = new androidx.emoji2.text.n_2(bitmap);
                new BitmapProcessTask(builder, new NativeAdCallback(this, 1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{(Bitmap) builder.d});
                return;
            }
            default: {
                Bitmap bitmap2 = (Bitmap) obj;
                androidx.emoji2.text.n_2 builder2 = new androidx.emoji2.text.n_2(bitmap2);
                new BitmapProcessTask(builder2, new ActionCallback(this, 16)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{(Bitmap) builder2.d});
                return;
            }
        }
    }
}
