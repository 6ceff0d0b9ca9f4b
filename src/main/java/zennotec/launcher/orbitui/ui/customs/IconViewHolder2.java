/*
 * A view holder based on o0_2 with an ImageView field. The constructor does not set that field.
 */
package zennotec.launcher.orbitui.ui.customs;

import H0.o0_2;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder2 extends o0_2 {

    public ImageView iconView;

    public IconViewHolder2(View itemView) {
        super(itemView);
    }
}
