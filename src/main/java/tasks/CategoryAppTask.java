/*
 * Background step of CategoryAppClickListener (mode 1): puts an app into a category of the saved
 * "MAIN_CAT_LIST". The app's launcher activity in this user is looked up and an
 * "APP_PACK//pkg##cls##user" line is appended to the block of the index-th category (the lines
 * after its "CAT_NAME//…" line). The progress dialog is then closed and the categories reloaded on
 * the main thread (SwitchTask kind 17). An app without a launcher activity is not added.
 */
package tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import app.categories.CategoryFragment;
import app.ops.SwitchTask;

public final class CategoryAppTask implements Runnable {
    public final CategoryFragment fragment;
    public final String packageName;
    public final int index;
    public final Dialog dialog;
    public final int mode;

    public CategoryAppTask(CategoryFragment fragment, String packageName, int index, Dialog dialog, int mode) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.index = index;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void run() {
        CategoryFragment fragment = this.fragment;
        if (fragment.activity == null || fragment.categoryStore == null) {
            return;
        }
        LauncherApps launcherApps = (LauncherApps) fragment.activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        List<LauncherActivityInfo> activities = launcherApps != null
                ? launcherApps.getActivityList(packageName, Process.myUserHandle()) : null;
        if (activities != null && !activities.isEmpty()) {
            String line = "APP_PACK//" + packageName + "##" + activities.get(0).getComponentName().getClassName()
                    + "##" + Process.myUserHandle();
            ArrayList<String> saved = fragment.categoryStore.getList("MAIN_CAT_LIST");
            int category = -1;
            int insertAt = -1;
            for (int i = 0; i < saved.size(); i++) {
                if (saved.get(i).startsWith("CAT_NAME")) {
                    category++;
                    if (category == index + 1) {
                        break;
                    }
                }
                if (category == index) {
                    insertAt = i + 1;
                }
            }
            if (insertAt >= 0 && !saved.contains(line)) {
                saved.add(insertAt, line);
                fragment.categoryStore.putList("MAIN_CAT_LIST", saved);
            }
        }
        fragment.mainHandler.post(new SwitchTask(fragment, 17, dialog));
    }
}
