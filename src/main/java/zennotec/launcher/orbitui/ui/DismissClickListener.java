/*
 * Closes the given dialog on click; mode 0 and every other mode run the same dismiss, so the mode
 * does not change behaviour.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int mode) {

        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
        }
    }
}
