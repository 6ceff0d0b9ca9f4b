/*
 * Click listener that forwards the activity, the dialog and the clicked view to a static
 * MainActivity method. Kind 0 goes to openSettingsFromGraceDialog, and any other value to
 * enableDiyModeFromDialog.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogClickListener2(MainActivity mainActivity, Dialog dialog, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog is not dismissed here; whether it closes depends on the method called.
        switch (this.kind) {
            case 0:
                MainActivity.openSettingsFromGraceDialog(this.activity, this.dialog, view);
                return;
            default:
                MainActivity.enableDiyModeFromDialog(this.activity, this.dialog, view);
                return;
        }
    }
}
