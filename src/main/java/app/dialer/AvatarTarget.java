/*
 * Glide target of a speed-dial tile (ContactsFragment): the contact's photo, or the placeholder,
 * is shown cropped to a circle in the tile's image view and mirrored into the second view.
 */
package app.dialer;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class AvatarTarget extends BitmapImageViewTarget {
    public final ImageView avatarView;
    public final FragmentActivity activity;

    public AvatarTarget(ImageView view, ImageView avatarView, FragmentActivity activity) {
        super(view);
        this.avatarView = avatarView;
        this.activity = activity;
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) {
            super.setResource(null);
            return;
        }
        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
        round.setCircular(true);
        view.setImageDrawable(round);
        if (avatarView != view) {
            avatarView.setImageDrawable(round);
        }
    }
}
