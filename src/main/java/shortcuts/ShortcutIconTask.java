/*
 * Loads the icon of a home shortcut slot (kind 2) from the payload ShortcutPickerActivity saved:
 * "BITMAP" reads the PNG file named in part 2 from the app's files, "RESOURCE" takes the drawable
 * named in part 3 from the package in part 2, and "NONE" (or a failed load) uses the icon of the
 * activity the shortcut's intent resolves to.
 */
package shortcuts;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;

import app.launcher.home.HomeFragment;

public final class ShortcutIconTask implements Runnable {
    public final HomeFragment fragment;
    public final String[] payloadParts;
    public final ShapeableImageView iconView;
    public final String intentUri;
    public final int kind;

    public ShortcutIconTask(HomeFragment fragment, String[] payloadParts, ShapeableImageView iconView, String intentUri, int kind) {
        this.fragment = fragment;
        this.payloadParts = payloadParts;
        this.iconView = iconView;
        this.intentUri = intentUri;
        this.kind = kind;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.activityContext;
        if (activity == null) return;
        String type = payloadParts.length > 1 ? payloadParts[1] : "NONE";
        try {
            if ("BITMAP".equals(type) && payloadParts.length > 2) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(activity.getFilesDir(), payloadParts[2]).getPath());
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                    return;
                }
            } else if ("RESOURCE".equals(type) && payloadParts.length > 3) {
                Resources resources = activity.getPackageManager().getResourcesForApplication(payloadParts[2]);
                int id = resources.getIdentifier(payloadParts[3], null, null);
                if (id == 0) id = resources.getIdentifier(payloadParts[3], "drawable", payloadParts[2]);
                if (id != 0) {
                    iconView.setImageDrawable(resources.getDrawable(id, null));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            // falls back to the activity icon below
        }
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            Drawable icon = activity.getPackageManager().getActivityIcon(intent);
            iconView.setImageDrawable(icon);
        } catch (Exception e) {
            iconView.setImageDrawable(activity.getPackageManager().getDefaultActivityIcon());
        }
    }
}
