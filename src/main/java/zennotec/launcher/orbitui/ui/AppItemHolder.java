/*
 * Holds a row's title and icon views; both stay null until the adapter that builds the row assigns
 * them.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public AppItemHolder(View itemView) {
        super(itemView);
    }
}
