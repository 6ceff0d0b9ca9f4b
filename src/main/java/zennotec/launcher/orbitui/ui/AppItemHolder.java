package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ListItemHolder;

/**
 * title and icon stay null until onCreateViewHolder assigns them.
 */
public final class AppItemHolder extends ListItemHolder {
    public TextView title;
    public ImageView icon;

    public AppItemHolder(View itemView) {
        super(itemView);
    }
}
