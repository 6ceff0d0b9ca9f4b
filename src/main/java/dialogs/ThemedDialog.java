/*
 * The launcher's bottom sheet: a Material BottomSheetDialog in the host's theme, used for the
 * settings choices, the background-mode sheet, the default-launcher prompt and the other sheets
 * (the code once also named it ActionDialog).
 */
package dialogs;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ThemedDialog extends BottomSheetDialog {

    public ThemedDialog(Context context) {
        super(context);
    }
}
