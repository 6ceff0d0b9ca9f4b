/*
 * Click listener with two uses, chosen by the constructor:
 *   kind 0 - "add" button of the custom category dialog (MultiActionClickListener): view is the
 *            name field, context the activity and packageName the dialog. A non-blank name is
 *            added as a new category, as the preset rows do, and the dialog closes.
 *   kind 1 - "uninstall" row of an app's options: view is the row, context the activity and
 *            packageName the app. The row lights up and, 100 ms later, TaskRunner kind 5 opens
 *            the uninstall screen.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import cache.LauncherCacheManager;
import zennotec.launcher.orbitui.ui.MultiActionClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class ShortcutLaunchListener implements View.OnClickListener {
    public final int kind;
    public final Object view;
    public final Object context;
    public final Object packageName;

    public ShortcutLaunchListener(MultiActionClickListener owner, EditText nameField, Dialog dialog) {
        this.kind = 0;
        this.view = nameField;
        this.context = owner.context;
        this.packageName = dialog;
    }

    public ShortcutLaunchListener(LinearLayout row, FragmentActivity context, String packageName) {
        this.kind = 1;
        this.view = row;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View clicked) {
        if (this.kind == 0) {
            FragmentActivity activity = (FragmentActivity) this.context;
            String name = ((EditText) this.view).getText().toString().trim();
            if (!name.isEmpty()) {
                UiHelpers.addCategory(activity, name);
                // As with the preset rows, the category cache is cleared after the add.
                LauncherCacheManager.clearCategoryCache(activity);
            }
            ((Dialog) this.packageName).dismiss();
            return;
        }
        ((LinearLayout) this.view).setBackgroundColor(0x33FFFFFF);
        new Handler().postDelayed(new TaskRunner(this, 5), 100L);
    }
}
