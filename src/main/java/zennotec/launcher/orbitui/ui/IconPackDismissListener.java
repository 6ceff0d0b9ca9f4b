/*
 * Closes an IconPackActivity's dialog and finishes the activity, playing the press animation first
 * in both modes; mode 0 only leaves, and any other mode opens ThemeActivity before finishing.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

public final class IconPackDismissListener implements View.OnClickListener {
    public final int mode;
    public final IconPackActivity activity;
    public final Dialog dialog;

    /**
     * The mode picks the exit: 0 finishes without opening anything, while any other value opens
     * ThemeActivity first.
     */
    public IconPackDismissListener(IconPackActivity iconPackActivity, Dialog dialog, int i) {
        this.mode = i;
        this.activity = iconPackActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        IconPackActivity iconPackActivity = this.activity;
        int i = IconPackActivity.currentMode;

        switch (this.mode) {
            case 0:
                UiHelpers.animatePress(view);
                dialog.dismiss();
                iconPackActivity.finish();
                return;
            default:
                UiHelpers.animatePress(view);
                dialog.dismiss();
                iconPackActivity.startActivity(new Intent(iconPackActivity.activity, ThemeActivity.class));
                iconPackActivity.finish();
        }
    }
}
