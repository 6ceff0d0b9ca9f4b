/*
 * Clears the fragment's current-dialog reference when the dialog this handler was built for is
 * dismissed. Both mode branches do the same thing. The identity check means that dismissing an
 * older dialog never clears a newer one already stored on the fragment.
 */
package app.categories;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int mode;
    public final CategoryFragment host;
    public final Dialog dialog;

    public DismissHandler(CategoryFragment host, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                CategoryFragment fragment = this.host;
                Dialog d = this.dialog;
                // The comparison uses the dialog captured at construction, not the DialogInterface
                // passed to the callback.
                if (fragment.dialog == d) {
                    fragment.dialog = null;
                }
                break;
            default:
                CategoryFragment fragment2 = this.host;
                Dialog d2 = this.dialog;
                if (fragment2.dialog == d2) {
                    fragment2.dialog = null;
                }
                break;
        }
    }
}
