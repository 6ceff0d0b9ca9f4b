/*
 * Click listener shared by several screens; kind picks what a click does and the owner's type:
 *   2  LockedAppsActivity: the done button closes the locked-apps screen.
 *   9  ContactsFragment: the prompt asks for the contacts permission.
 *   10 PulseSettingsFragment: the preview opens the colour picker for the pulse colour, which
 *      LocationDialogCallback stores and shows.
 *   12 Dialog: the close button dismisses it.
 */
package actions;

import android.app.Dialog;
import android.view.View;

import alert.DialogParams;
import app.dialer.ContactsFragment;
import app.launcher.home.PulseSettingsFragment;
import app.settings.LocationDialogCallback;
import bridge.PickerBridge;
import pickerclicks.ButtonClickListener;
import pickerclicks.PositiveClickListener;
import pickerdialog.PickerDialogBuilder;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

public final class ClickAction implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                ((LockedAppsActivity) owner).finish();
                return;
            case 9:
                ((ContactsFragment) owner).permissionLauncher.launch("android.permission.READ_CONTACTS");
                return;
            case 10: {
                PulseSettingsFragment fragment = (PulseSettingsFragment) owner;
                PickerDialogBuilder builder = PickerDialogBuilder.with(fragment.activity);
                ((Integer[]) builder.initialColors)[0] = UiHelpers.getPulseColor(fragment.activity);
                DialogParams params = (DialogParams) ((PickerBridge) builder.dialogBuilder).params;
                params.positiveText = fragment.getString(android.R.string.ok);
                params.positiveListener = new PositiveClickListener(builder, new LocationDialogCallback(fragment));
                params.negativeText = fragment.getString(android.R.string.cancel);
                params.negativeListener = new ButtonClickListener(1);
                builder.build().show();
                return;
            }
            case 12:
                ((Dialog) owner).dismiss();
                return;
            default:
                throw new IllegalArgumentException("Unknown ClickAction kind " + kind);
        }
    }
}
