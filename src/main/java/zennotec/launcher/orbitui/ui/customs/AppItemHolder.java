/*
 * View holder for one app-list row. AppListAdapter assigns titleView and iconView right after
 * construction, so they are null until then.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ShapeableImageView iconView;

    public AppItemHolder(View view) {
        super(view);
    }
}
