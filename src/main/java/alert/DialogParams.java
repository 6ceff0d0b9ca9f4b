/*
 * Texts and button listeners of the colour-picker dialog (pickerdialog.PickerDialogBuilder), set by
 * the caller before build(). Part of the launcher's own small colour picker, which takes the place
 * of the colour-picker library the code was written against (not served here).
 */
package alert;

import android.content.DialogInterface;

public final class DialogParams {
    public CharSequence title;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
