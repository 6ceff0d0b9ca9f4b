/*
 * Puts a prepared drawable into an ImageView and, when asked, applies the launcher icon shape to
 * it as a ShapeableImageView.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class TaggedImageUpdater implements Runnable {
    public final Context context;
    public final ImageView image;
    public final Drawable drawable;
    public final String tag;
    public final boolean shapeable;
    public final float ratio;

    public TaggedImageUpdater(String tag, ImageView image, Drawable drawable, boolean shapeable, float ratio, Context context) {
        this.tag = tag;
        this.image = image;
        this.drawable = drawable;
        this.shapeable = shapeable;
        this.ratio = ratio;
        this.context = context;
    }

    @Override
    public final void run() {
        ImageView image = this.image;
        // Skips the update if the view now carries a different tag or has no window token, meaning
        // it is detached. This way an outdated result never overwrites what the view shows now.
        if (tag.equals(image.getTag()) && image.getWindowToken() != null) {
            image.setImageDrawable(drawable);
            if (shapeable) {
                float ratio = this.ratio;
                Context context = this.context;
                // A ratio of exactly 1.0 uses the plain shape, and any other value uses the scaled
                // variant. When shapeable is true the view must be a ShapeableImageView, or the
                // cast throws.
                if (ratio != 1.0f) {
                    UiHelpers.applyScaledIconShape(context, (ShapeableImageView) image, ratio);
                } else {
                    UiHelpers.applyIconShape(context, (ShapeableImageView) image);
                }
            }
        }
    }
}
