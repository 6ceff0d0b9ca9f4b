/*
 * Receives bitmaps from a Glide load and passes each to Palette generation. Mode 0 hands the
 * palette to a NativeAdHandler with code 1, and any other mode hands it to an ActionCallback with
 * code 16. Both are given this target, and through it the listener activity is reachable, as
 * DelayedAction's TARGET_RESTART branch reads it via a NativeAdHandler's host. Clearing the load
 * does nothing in either mode.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import base.BaseActivity;
import callbacks.ActionCallback;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image-load target whose two modes differ only in the callback given to Palette generation;
 * listener is kept for those callbacks.
 */
public final class ThumbnailTarget extends CustomTarget<Bitmap> {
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
    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        switch (this.mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                // generate() with a listener computes the palette asynchronously and reports it to
                // that listener.
                Palette.Builder builder = new Palette.Builder(bitmap);
                builder.generate(new NativeAdHandler(this, 1));
                return;
            }
            default: {
                Bitmap bitmap2 = (Bitmap) obj;
                Palette.Builder builder2 = new Palette.Builder(bitmap2);
                builder2.generate(new ActionCallback(this, 16));
                return;
            }
        }
    }
}
