/*
 * End callback of a dialog's closing animation (YoYo): once the card has zoomed out, the dialog
 * is dismissed (kind 29, the news article dialog of DispatchClickListener).
 */
package callbacks;

import android.animation.Animator;
import android.app.Dialog;

import com.daimajia.androidanimations.library.YoYo;

public final class DialogAnimationCallback implements YoYo.AnimatorCallback {
    public final Dialog dialog;
    public final int kind;

    public DialogAnimationCallback(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void call(Animator animator) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
