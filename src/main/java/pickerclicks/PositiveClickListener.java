/*
 * OK button of the launcher's colour-picker dialog: hands the picked colour to the target, in
 * place of the button index (DialogInterface.OnClickListener.onClick(dialog, colour)).
 */
package pickerclicks;

import android.content.DialogInterface;

import pickerdialog.PickerDialogBuilder;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final PickerDialogBuilder builder;
    public final DialogInterface.OnClickListener target;

    public PositiveClickListener(PickerDialogBuilder builder, DialogInterface.OnClickListener target) {
        this.builder = builder;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        target.onClick(dialog, builder.getSelectedColor());
    }
}
