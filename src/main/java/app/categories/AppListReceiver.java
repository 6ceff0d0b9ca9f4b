/*
 * Refills an open category dialog from the saved category list. It reads the MAIN_CAT_LIST
 * preference as a flat JSON array of strings and finds this category's header entry. It then
 * rebuilds category.apps from the app entries that follow, refreshes the adapter, and shows either
 * the grid or the empty icon.
 */
package app.categories;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.UiHelpers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppListReceiver extends BroadcastReceiver {

    public final CategoryData category;
    public final Dialog dialog;
    public final CategoryAdapter adapter;
    public final RecyclerView recyclerView;
    public final ImageView emptyIcon;

    public AppListReceiver(CategoryData cat, Dialog d, CategoryAdapter a, RecyclerView rv, ImageView ei) {
        this.category = cat;
        this.dialog = d;
        this.adapter = a;
        this.recyclerView = rv;
        this.emptyIcon = ei;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        SharedPreferences prefs = null;
        if (ctx != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            prefs.edit();
        }

        // A null context, a missing preference or unparseable JSON all leave this list empty,
        // which makes the header lookup fail and closes the dialog.
        ArrayList<String> savedList = new ArrayList<>();
        if (prefs != null) {
            String jsonString = prefs.getString("MAIN_CAT_LIST", "NOPREFSAVED");
            if (!jsonString.matches("NOPREFSAVED")) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        savedList.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    savedList = new ArrayList<>();
                }
            }
        }

        String catName = category.name;
        // A category with no name returns here, leaving the dialog and its list as they were.
        if (catName == null) return;

        // The header is found by exact match on the whole entry, and only the first equal entry
        // counts.
        int headerIndex = savedList.indexOf(catName);
        if (headerIndex == -1) {
            dialog.dismiss();
            return;
        }

        // The list is cleared in place because CategoryAdapter holds this same list object, so
        // notifyDataSetChanged below redraws from the rebuilt contents.
        category.apps.clear();
        PackageManager pm = ctx.getPackageManager();

        // The walk stops at the next entry starting with CAT_NAME, which begins another category;
        // entries with other prefixes are skipped.
        for (int i = headerIndex + 1; i < savedList.size(); i++) {
            String entry = savedList.get(i);
            if (entry.startsWith("CAT_NAME")) break;
            if (entry.startsWith("APP_PACK")) {
                try {
                    // The first ten characters are dropped, covering the eight-character APP_PACK
                    // marker and two more, before the rest is split on ##.
                    String content = entry.substring(10);
                    String[] parts = content.split("##");
                    if (parts.length < 2) continue;

                    String pkg = parts[0];
                    // Entries for packages that are no longer installed are skipped, so they
                    // vanish from the dialog but stay in the preference.
                    if (!UiHelpers.isPackageInstalled(ctx, pkg)) continue;
                    String cls = parts[1];
                    // The user serial is the last field only when there are three or more fields.
                    // For example, p.q##p.q.Main##7 gives package p.q, class p.q.Main and serial
                    // 7, while a two-field entry gives a null serial.
                    String us = parts.length >= 3 ? parts[parts.length - 1] : null;

                    String label;
                    try {
                        ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                        label = pm.getApplicationLabel(appInfo).toString();
                    } catch (Exception ex) {
                        // If the label lookup fails, the package name is shown instead.
                        label = pkg;
                    }

                    // The untouched entry string is kept so CategoryLongClickListener can find
                    // this app's position in the saved list by equality.
                    category.apps.add(new AppItem(pkg, cls, label, us, entry));
                } catch (Exception e) {
                }
            }
        }

        adapter.notifyDataSetChanged();

        if (category.apps.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.GONE);
        }
    }
}
