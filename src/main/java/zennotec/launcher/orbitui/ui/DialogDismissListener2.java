/*
 * Resets the held activity's navigation bar to transparent (color 0) when a dialog is dismissed.
 * It only does this while the window exists and the activity is neither finishing nor destroyed,
 * so a late dismissal is ignored.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener
{
    public final FragmentActivity activity;

    public DialogDismissListener2(FragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        Activity activity = this.activity;
        if (activity.getWindow() != null && !activity.isFinishing() && !activity.isDestroyed())
        {
            activity.getWindow().setNavigationBarColor(0);
        }
    }
}
