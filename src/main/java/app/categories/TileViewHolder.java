package app.categories;

import H0.o0_2;

import android.view.View;
import android.widget.FrameLayout;

/**
 * iconFrame is assigned by CategoryAdapter.h and points to this holder's own root view.
 */
public final class TileViewHolder extends o0_2 {
    public FrameLayout iconFrame;

    public TileViewHolder(View view) {
        super(view);
    }
}
