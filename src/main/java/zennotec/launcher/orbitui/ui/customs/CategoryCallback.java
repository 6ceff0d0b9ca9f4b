/*
 * Holds an app-options popup's listener (its activity and package) with the confirm dialog shown
 * over it, for the follow-up steps in TaskRunner: reload the recent apps, or dismiss the dialog
 * and lock the app.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;

import zennotec.launcher.orbitui.ui.ShortcutPopupClickListener;

public final class CategoryCallback {
    public final ShortcutPopupClickListener popupListener;
    public final Dialog dialog;

    public CategoryCallback(ShortcutPopupClickListener popupListener, Dialog dialog) {
        this.popupListener = popupListener;
        this.dialog = dialog;
    }
}
