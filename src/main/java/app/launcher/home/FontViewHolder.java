/*
 * Holds the title, container and icon views of one font-sample row; ItemAdapter fills these fields
 * right after constructing the holder.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FontViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView title;
    public RelativeLayout container;
    public ImageView icon;


    public FontViewHolder(View itemView) {
        super(itemView);
    }

}
