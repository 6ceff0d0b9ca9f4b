/*
 * Builds the list of apps offered in a category's app-selection dialog and hands it to
 * ShowAppListRunnable on the UI thread. An entry is marked as selected when its package already
 * appears among the category's apps. Entries come from the drawer's cached app list when it is
 * non-empty. Otherwise they come from a PackageManager query of launcher activities for the
 * current user, which also loads each icon. The list is sorted before hand-off, and the views and
 * dialogs are only passed along, not touched here.
 */
package app.categories;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;

import comparators.SwitchComparator;

import app.launcher.home.AllAppsFragment;

import views.SideIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoadAppsRunnable implements Runnable {

    public final CategoryAdapter2 adapter;

    public final CategoryData category;

    public final TextView emptyView;

    public final RecyclerView recyclerView;

    public final EditText searchField;

    public final SideIndexView sideBar;

    public final Dialog dialogA;

    public final Dialog dialogB;


    public LoadAppsRunnable(CategoryAdapter2 categoryAdapter2, CategoryData category, TextView textView, RecyclerView recyclerView, EditText editText, SideIndexView sideIndexView, Dialog dialog, Dialog dialog2) {
        this.adapter = categoryAdapter2;
        this.category = category;
        this.emptyView = textView;
        this.recyclerView = recyclerView;
        this.searchField = editText;
        this.sideBar = sideIndexView;
        this.dialogA = dialog;
        this.dialogB = dialog2;
    }

    @Override
    public final void run() {

        CategoryAdapter2 adapter = this.adapter;
        // Checklist entries, sorted below and then passed to the UI thread.
        ArrayList arrayList = new ArrayList();

        // Package names already in the category; membership is by package only, so every activity
        // of such a package is shown as selected.
        ArrayList arrayList2 = new ArrayList();

        CategoryData category = this.category;
        for (AppItem appItem : category.apps) {
            arrayList2.add(appItem.packageName);
        }

        ArrayList appList = AllAppsFragment.appList;
        FragmentActivity hostActivity = adapter.hostActivity;
        if (appList != null && !appList.isEmpty()) {
            ArrayList<AppInfo> appList2 = AllAppsFragment.appList;
            for (AppInfo appModel : appList2) {
                // On this path, hidden and excluded apps are left out.
                if (appModel.hidden || appModel.excluded) {
                    continue;
                }

                String str = appModel.packageName;
                String str2 = appModel.label;
                String str3 = appModel.className;
                UserHandle userHandle = appModel.userHandle;
                // A null user handle becomes an empty last field instead of failing.
                String strHandleToString = userHandle != null ? userHandle.toString() : "";

                // The key is APP_PACK//package##class##label##user, the same field order
                // saveCategories() writes; the icon stays null on this path.
                CategoryItem appListItem = new CategoryItem(str2, str, str3, "APP_PACK//" + str + "##" + str3 + "##" + str2 + "##" + strHandleToString, arrayList2.contains(str), null, appModel.userHandle);
                arrayList.add(appListItem);
            }
        } else {

            // Without the cache, every MAIN/LAUNCHER activity is queried and tagged with this
            // process's user handle.
            PackageManager packageManager = hostActivity.getPackageManager();
            List<ResolveInfo> listQueryIntentActivities = packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);

            String iconPackName = UiHelpers.getIconPackName(hostActivity);

            for (ResolveInfo resolveInfo : listQueryIntentActivities) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String str4 = activityInfo.packageName;
                String str5 = activityInfo.name;
                String string = resolveInfo.loadLabel(packageManager).toString();
                String strHandleToString2 = Process.myUserHandle().toString();

                // Unlike the cached path, icons are loaded here through the current icon pack.
                CategoryItem appListItem2 = new CategoryItem(string, str4, str5, "APP_PACK//" + str4 + "##" + str5 + "##" + string + "##" + strHandleToString2, arrayList2.contains(str4), UiHelpers.loadIconDrawable(hostActivity, str4, str5, iconPackName, Process.myUserHandle()), Process.myUserHandle());
                arrayList.add(appListItem2);
            }
        }

        Collections.sort(arrayList, new SwitchComparator(9));

        // The views are touched only in ShowAppListRunnable, which runOnUiThread runs on the main
        // thread.
        hostActivity.runOnUiThread(new ShowAppListRunnable(adapter, arrayList, this.emptyView, this.recyclerView, this.searchField, this.sideBar, category, this.dialogA, this.dialogB));
    }
}
