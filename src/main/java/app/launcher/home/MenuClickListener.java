/*
 * Handles a click on one menu row by calling setupSelection on the owning MenuFragment with the
 * row's container, a selection index and a label looked up by string resource id. The action given
 * at construction picks both the index and the label.
 */
package app.launcher.home;

import android.view.View;
import android.widget.LinearLayout;

public final class MenuClickListener implements View.OnClickListener {
    public final MenuFragment owner;
    public final LinearLayout container;
    public final int action;

    public MenuClickListener(MenuFragment fragment, LinearLayout linearLayout, int action) {
        this.action = action;
        this.owner = fragment;
        this.container = linearLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action codes map to selection indices that are not contiguous: 0 to 0, 1 to 2, 2 to 3, 3
        // to 4, 4 to 7, and any other value, negatives included, to 8.
        switch (this.action) {
            case 0:
                String label = this.owner.getLabel(2131820769);
                this.owner.setupSelection(0, this.container, label);
                return;
            case 1:
                String label2 = this.owner.getLabel(2131820642);
                this.owner.setupSelection(2, this.container, label2);
                return;
            case 2:
                String label3 = this.owner.getLabel(2131820969);
                this.owner.setupSelection(3, this.container, label3);
                return;
            case 3:
                String label4 = this.owner.getLabel(2131820967);
                this.owner.setupSelection(4, this.container, label4);
                return;
            case 4:
                String label5 = this.owner.getLabel(2131821011);
                this.owner.setupSelection(7, this.container, label5);
                return;
            default:
                String label6 = this.owner.getLabel(2131820962);
                this.owner.setupSelection(8, this.container, label6);
                return;
        }
    }
}
