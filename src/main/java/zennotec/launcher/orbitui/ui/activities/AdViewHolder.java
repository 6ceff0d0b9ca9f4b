/*
 * Plain view holder for the ad rows of the parallax wallpaper grid; it adds no fields or binding.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
