/*
 * Click listener of two unrelated screens, picked by kind:
 *   0  OK button of the assistant picker (SettingsActionRunnable): the checked radio button's id is
 *      the position of its app in the offered list; that app's package is saved as "assistant_pkg"
 *      in the launcher preferences and the dialog is closed. Nothing is saved when no app is checked.
 *   2  an app tile of a home folder (categories.ItemAdapter mode 1): opens the app for its user
 *      from the tile and closes the folder dialog.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

import app.categories.ItemAdapter;
import app.launcher.home.WidgetViewHolder;
import launch.AppLauncher;

public final class AssistantSelectListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object items;
    public final Object context;
    public final Object extra;
    public final Object holder;
    public final Object dialog;

    public AssistantSelectListener(RadioGroup group, List<ResolveInfo> apps, Context context, PackageManager pm, Dialog dialog, int kind) {
        this.kind = kind;
        this.owner = group;
        this.items = apps;
        this.context = context;
        this.extra = pm;
        this.holder = null;
        this.dialog = dialog;
    }

    public AssistantSelectListener(ItemAdapter adapter, String packageName, String className, UserHandle user, WidgetViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.items = packageName;
        this.context = className;
        this.extra = user;
        this.holder = holder;
        this.dialog = null;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                RadioGroup group = (RadioGroup) owner;
                List<ResolveInfo> apps = (List<ResolveInfo>) items;
                int checked = group.getCheckedRadioButtonId();
                if (checked >= 0 && checked < apps.size()) {
                    MainActivity.getSharedPreferences((Context) context).edit()
                            .putString("assistant_pkg", apps.get(checked).activityInfo.packageName).apply();
                }
                ((Dialog) dialog).dismiss();
                return;
            }
            default: {
                ItemAdapter adapter = (ItemAdapter) owner;
                Context host = (Context) adapter.data;
                AppLauncher.start(host, (String) items, (String) context, (UserHandle) extra, ((WidgetViewHolder) holder).icon);
                if (adapter.dialog instanceof Dialog && ((Dialog) adapter.dialog).isShowing()) {
                    ((Dialog) adapter.dialog).dismiss();
                }
            }
        }
    }
}
