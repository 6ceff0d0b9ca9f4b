/*
 * Holds a widget-page row's layouts, icons, arrows and slide animator as public fields that the
 * constructor leaves null; PageMoveListener reads rightPanel from it for the slide.
 */
package app.launcher.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class PageViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public RelativeLayout container;
    public LinearLayout leftPanel;
    public RelativeLayout rightPanel;
    public View contentView;
    public ImageView previewIcon;
    public ImageView dragIcon;
    public ObjectAnimator slideAnimator;
    public ImageView arrowLeft;
    public ImageView arrowRight;
    public LinearLayout bottomPanel;

    public PageViewHolder(View view) {
        super(view);
    }
}
