/*
 * Other buttons of the launcher's colour-picker dialog. Kind 1 is Cancel: the dialog closes and
 * nothing is stored.
 */
package pickerclicks;

import android.content.DialogInterface;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ButtonClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
