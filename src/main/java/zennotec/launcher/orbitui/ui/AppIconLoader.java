/*
 * Loads one app icon for an ImageView as a Runnable, then hands the result back to the view. It
 * resolves the user, loads the icon through UiHelpers, badges current-user icons, falls back to
 * the system default app icon when loading yields nothing, and reshapes the icon in line-icon mode
 * through LauncherReloader. The final drawable is stored in UiHelpers.iconCache under cacheKey,
 * and then a TaggedImageUpdater is posted to the view with the same tag and a scale read from the
 * view. If the view's tag no longer equals expectedTag when run starts, nothing happens at all.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import reload.LauncherReloader;
import zennotec.launcher.orbitui.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppIconLoader implements Runnable {
    /**
     * Tag the view must still carry when run starts; it is also forwarded to TaggedImageUpdater.
     */
    public final String expectedTag;
    public final ImageView imageView;
    public final Context context;
    public final String packageName;
    public final String activityName;
    public final String iconSource;
    /**
     * When true, userHandle is ignored, the process's own user is used instead, and a loaded icon
     * gets a badge.
     */
    public final boolean useCurrentUser;
    public final UserHandle userHandle;
    /**
     * Key for both the iconCache entry and the line-icon processing call.
     */
    public final String cacheKey;

    public AppIconLoader(String expectedTag, ImageView imageView, Context context, String packageName, String activityName, String iconSource, boolean useCurrentUser, UserHandle userHandle, String cacheKey) {
        this.expectedTag = expectedTag;
        this.imageView = imageView;
        this.context = context;
        this.packageName = packageName;
        this.activityName = activityName;
        this.iconSource = iconSource;
        this.useCurrentUser = useCurrentUser;
        this.userHandle = userHandle;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        // Skip the work if the view has been rebound to another item meanwhile.
        if (this.expectedTag.equals(imageView.getTag())) {
            UserHandle uh = this.useCurrentUser ? android.os.Process.myUserHandle() : this.userHandle;
            Drawable drawable = UiHelpers.loadIconFromSource(this.context, this.packageName, this.activityName, this.iconSource, uh);
            // Only an icon that was actually loaded is badged; the default icon chosen below never
            // passes through addBadgeToIcon.
            if (this.useCurrentUser && drawable != null) {
                drawable = UiHelpers.addBadgeToIcon(this.context, drawable);
            }
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(this.context, android.R.drawable.sym_def_app_icon);
            }
            // Line-icon processing is best effort: a null result or an exception is logged, and
            // the unprocessed drawable is kept.
            if (UiHelpers.isLineIconsMode(this.context) && drawable != null) {
                try {
                    Drawable lineIcon = LauncherReloader.processLineIcon(this.context, drawable, this.cacheKey, UiHelpers.getColor2(this.context));
                    if (lineIcon != null) {
                        drawable = lineIcon;
                    } else {
                        Log.w("Constants", "Line icon processing returned null for " + this.packageName + ", using original");
                    }
                } catch (Exception e) {
                    Log.e("Constants", "Error processing line icon for " + this.packageName, e);
                }
            }
            // Line-icon processing only ever replaces the drawable with a non-null one, so
            // reaching this point means the first default-icon lookup returned null; the lookup
            // and the line-icon step are tried once more.
            if (drawable == null) {
                Log.w("Constants", "Icon is null after processing for " + this.packageName + ", using default");
                drawable = ContextCompat.getDrawable(this.context, android.R.drawable.sym_def_app_icon);
                if (UiHelpers.isLineIconsMode(this.context) && drawable != null) {
                    try {
                        Drawable fallbackProcessed = LauncherReloader.processLineIcon(this.context, drawable, this.cacheKey, UiHelpers.getColor2(this.context));
                        if (fallbackProcessed != null) {
                            drawable = fallbackProcessed;
                        }
                    } catch (Exception e) {
                        Log.e("Constants", "Error processing default icon in line mode", e);
                    }
                }
            }
            // Every run that passes the tag check leaves an entry for cacheKey; the else branch
            // stores whatever a third default-icon lookup returns.
            if (drawable != null) {
                UiHelpers.iconCache.put(this.cacheKey, drawable);
            } else {
                drawable = ContextCompat.getDrawable(this.context, android.R.drawable.sym_def_app_icon);
                UiHelpers.iconCache.put(this.cacheKey, drawable);
            }
            boolean isShapeable = imageView instanceof ShapeableImageView;
            Object scaleTag;
            float scale;
            // The scale is taken from the tag_icon_radius tag (set by the category adapters) only
            // when the view is a ShapeableImageView and the tag holds a Float. Anything else means 1.0.
            if (isShapeable && (scaleTag = ((ShapeableImageView) imageView).getTag(R.integer.tag_icon_radius)) instanceof Float) {
                scale = (Float) scaleTag;
            } else {
                scale = 1.0f;
            }
            // View.post queues the update on the view's UI thread; the drawable, the shape flag
            // and the scale are passed along, so that thread does no loading.
            this.imageView.post(new TaggedImageUpdater(this.expectedTag, imageView, drawable, isShapeable, scale, this.context));
        }
    }
}
