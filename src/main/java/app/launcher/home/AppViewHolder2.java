/*
 * Row holder whose icon, package, name and card views are public fields; the constructor leaves
 * them null for the creating adapter to fill.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class AppViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView packageView;
    public TextView nameView;
    public CardView cardView;

    public AppViewHolder2(View view) {
        super(view);
    }
}
