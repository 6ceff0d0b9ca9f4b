/*
 * Puts a LayerDrawable into an ImageView and, when shapeable is set, applies the launcher icon
 * shape. It only does this if the view still carries the expected tag and is attached to a window.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class TaggedLayerUpdater implements Runnable {
    public final Context context;
    public final ImageView image;
    public final LayerDrawable layers;
    public final String tag;
    public final boolean shapeable;

    public TaggedLayerUpdater(String tag, ImageView image, LayerDrawable layers, boolean shapeable, Context context) {
        this.tag = tag;
        this.image = image;
        this.layers = layers;
        this.shapeable = shapeable;
        this.context = context;
    }

    @Override
    public final void run() {
        ImageView image = this.image;
        // A different tag or a null window token means the view changed or was detached, so the
        // drawable is dropped. When shapeable is true the view must be a ShapeableImageView.
        if (tag.equals(image.getTag()) && image.getWindowToken() != null) {
            image.setImageDrawable(layers);
            if (shapeable) {
                ShapeableImageView shapeView = (ShapeableImageView) image;
                UiHelpers.applyIconShape(context, shapeView);
            }
        }
    }
}
