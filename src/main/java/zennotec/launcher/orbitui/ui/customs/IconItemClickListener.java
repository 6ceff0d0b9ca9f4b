/*
 * A tap on an app row of two app lists:
 *   - the "change app" list of a home slot (customs.AppListAdapter, AppPopups.showChangeAppDialog):
 *     the app replaces the app in slot adapter.pageIndex of "home_apps_list", the home screen is
 *     refreshed and the list closes;
 *   - the app list of IconPickerActivity (AppListAdapter mode 2): the icon editor
 *     (EditIconActivity) opens for that app.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.content.Intent;
import android.os.UserHandle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cache.LauncherCacheManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class IconItemClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Object holder;
    public final String packageName;
    public final String className;
    public final UserHandle user;
    public final AppInfo app;

    public IconItemClickListener(AppListAdapter adapter, AppItemHolder holder, String packageName, String className, UserHandle user) {
        this.adapter = adapter;
        this.holder = holder;
        this.packageName = packageName;
        this.className = className;
        this.user = user;
        this.app = null;
    }

    public IconItemClickListener(zennotec.launcher.orbitui.ui.AppListAdapter adapter, String packageName, String className, IconViewHolder holder, AppInfo app) {
        this.adapter = adapter;
        this.holder = holder;
        this.packageName = packageName;
        this.className = className;
        this.user = app != null ? app.user : null;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        if (adapter instanceof AppListAdapter) {
            AppListAdapter list = (AppListAdapter) adapter;
            FragmentActivity activity = list.fragment;
            String label = String.valueOf(((AppItemHolder) holder).titleView.getText());
            UiHelpers.addHomeApp(activity, label, packageName, String.valueOf(user), false, list.pageIndex);
            LauncherCacheManager.refreshHome(activity);
            Dialog dialog = AppPopups.dialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        zennotec.launcher.orbitui.ui.AppListAdapter grid = (zennotec.launcher.orbitui.ui.AppListAdapter) adapter;
        FragmentActivity activity = (FragmentActivity) grid.source;
        Intent intent = new Intent(activity, EditIconActivity.class);
        intent.putExtra("appname", app != null ? app.label : packageName);
        intent.putExtra("launchname", className);
        intent.putExtra("packagename", packageName);
        intent.putExtra("compareString", "ComponentInfo{" + packageName + "/" + className + "}");
        activity.startActivity(intent);
    }
}
