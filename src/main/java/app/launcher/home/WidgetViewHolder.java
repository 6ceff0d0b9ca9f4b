/*
 * Holds the icon, container, title and subtitle views of one widget row; ItemLongClickListener
 * anchors its popup on the container.
 */
package app.launcher.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView icon;
    public LinearLayout container;
    public TextView title;
    public TextView subtitle;

    public WidgetViewHolder(View view) {
        super(view);
    }
}
