/*
 * Dialog show callback whose action depends on kind. Kind 0 passes the target and the shown dialog
 * to MainActivity.makeBottomSheetTransparent, and any other kind plays a 200 ms zoom-in on the
 * target card.
 */
package zennotec.launcher.orbitui.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class ShowAnimationListener implements DialogInterface.OnShowListener {
    public final int kind;
    /**
     * Cast differently per kind, so the target must match the kind chosen at construction or
     * onShow throws a ClassCastException.
     */
    public final KeyEvent.Callback target;

    public ShowAnimationListener(KeyEvent.Callback target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                MainActivity.makeBottomSheetTransparent((BottomSheetDialog) this.target, dialog);
                return;
            default:
                YoYo.with(Techniques.ZoomIn).duration(200L).playOn((CardView) this.target);
                return;
        }
    }
}
