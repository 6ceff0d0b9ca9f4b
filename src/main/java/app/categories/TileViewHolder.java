package app.categories;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.FrameLayout;

/**
 * iconFrame is assigned by CategoryAdapter.onCreateViewHolder and points to this holder's own root
 * view.
 */
public final class TileViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout iconFrame;

    public TileViewHolder(View view) {
        super(view);
    }
}
