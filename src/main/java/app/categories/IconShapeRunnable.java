/*
 * Reshapes a tile icon: it records the radius under the tag key, resets the view to a default
 * ShapeAppearanceModel, applies the adaptive shape for the owner's host activity, and invalidates
 * the view to force a redraw.
 */
package app.categories;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import zennotec.launcher.orbitui.ui.UiHelpers;

public final class IconShapeRunnable implements Runnable {

    public final CategoryViewHolder holder;
    public final ShapeableImageView imageView;
    public final float radius;

    public IconShapeRunnable(CategoryViewHolder holder, ShapeableImageView iv, float radius) {
        this.holder = holder;
        this.imageView = iv;
        this.radius = radius;
    }

    @Override
    public final void run() {
        // This tag key matches the one CategoryAdapter.onBindViewHolder uses to store the radius.
        imageView.setTag(2131361792, radius);
        // Starting from a fresh default model carries no corner settings from an earlier shape
        // into the new one.
        ShapeAppearanceModel appearance = new ShapeAppearanceModel();
        imageView.setShapeAppearanceModel(appearance);
        UiHelpers.applyAdaptiveShape(holder.owner.hostActivity, imageView, radius);
        imageView.invalidate();
    }
}
