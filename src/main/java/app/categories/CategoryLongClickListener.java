/*
 * Handles a long press on an app tile in the category dialog. It reloads the MAIN_CAT_LIST
 * preference the same way AppListReceiver does and finds this app's raw entry inside its
 * category's section to get its index in the saved list. It then opens the shortcut popup with
 * that index and the adapter's scales, and starts a drag of the tile if a selectionListener is
 * set.
 */
package app.categories;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.AppPopups;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryLongClickListener implements View.OnLongClickListener {

    public final CategoryAdapter adapter;
    public final AppItem app;
    public final TileViewHolder holder;

    public CategoryLongClickListener(CategoryAdapter a, AppItem app, TileViewHolder h) {
        this.adapter = a;
        this.app = app;
        this.holder = h;
    }

    @Override
    public final boolean onLongClick(View v) {
        CategoryAdapter adapter = this.adapter;
        CategoryAdapter2 owner = adapter.controller;
        androidx.fragment.app.FragmentActivity act = owner.hostActivity;
        SharedPreferences prefs = null;
        if (act != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(act);
            prefs.edit();
        }

        // Missing or malformed JSON gives an empty list, so the index stays -1 but the popup still
        // opens.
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

        // Find the matching app's index in savedList within this category
        int appSavedIndex = -1;
        // appSavedIndex stays -1 when the name is null, the header is missing, or no entry before
        // the next CAT_NAME equals the stored raw entry.
        String catName = adapter.category.name;
        if (catName != null) {
            int headerIndex = savedList.indexOf(catName);
            if (headerIndex != -1) {
                for (int i = headerIndex + 1; i < savedList.size(); i++) {
                    String entry = savedList.get(i);
                    if (entry.startsWith("CAT_NAME")) break;
                    // The comparison is equals on the full stored string, so if duplicates exist
                    // the first identical entry in the section wins.
                    if (entry.equals(app.rawEntry)) {
                        appSavedIndex = i;
                        break;
                    }
                }
            }
        }

        AppPopups.showShortcutPopup(
                act, v,
                appSavedIndex,
                adapter.baseScale,
                adapter.cellScale,
                app.packageName,
                app.label,
                app.userSerial,
                false,
                true,
                false,
                null
        );

        ItemTouchHelper helper = adapter.selectionListener;
        if (helper != null) helper.startDrag(holder);
        // Returning true consumes the long press, so the tile's click listener does not also fire.
        return true;
    }
}
