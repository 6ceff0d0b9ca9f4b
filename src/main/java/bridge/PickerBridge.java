/*
 * Glue of the launcher's colour picker, in its two uses:
 * - made by PickerDialogBuilder, it carries the dialog texts and buttons (params);
 * - made by ColorSettingsFragment for a colour slot (1, 2 or 3), it is the OK target: the picked
 *   colour becomes that theme colour and every surface is redrawn.
 */
package bridge;

import android.content.Context;
import android.content.DialogInterface;

import alert.DialogParams;
import app.launcher.home.ColorSettingsFragment;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class PickerBridge implements DialogInterface.OnClickListener {
    public final Object params;
    public final ColorSettingsFragment fragment;
    public final int slot;

    public PickerBridge(Context context) {
        this.params = new DialogParams();
        this.fragment = null;
        this.slot = 0;
    }

    public PickerBridge(ColorSettingsFragment fragment, int slot) {
        this.params = null;
        this.fragment = fragment;
        this.slot = slot;
    }

    @Override
    public void onClick(DialogInterface dialog, int color) {
        if (fragment == null) {
            return;
        }
        if (slot == 1) {
            UiHelpers.setColor1(fragment.activity, color);
        } else if (slot == 2) {
            UiHelpers.setColor2(fragment.activity, color);
        } else {
            UiHelpers.setColor3(fragment.activity, color);
        }
        dialog.dismiss();
        fragment.refreshAll();
    }
}
