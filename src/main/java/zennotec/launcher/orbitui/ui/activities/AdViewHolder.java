package zennotec.launcher.orbitui.ui.activities;

import android.view.View;

import recycler.ListItemHolder;

/**
 * Holds either the loaded ad view or the placeholder layout. Nothing is bound to it.
 */
public final class AdViewHolder extends ListItemHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
