/*
 * Text watcher of a search box. Kind 5: the folder's app picker (AppListAdapter2); each change
 * fills the shown list (items) with the apps of the full list (extraItems) whose label contains
 * the typed text, ignoring case, and refreshes the list. An empty box shows every app.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import app.launcher.home.AppListAdapter2;
import zennotec.launcher.orbitui.ui.AppInfo;

public final class AmbientChangeListener implements TextWatcher {
    public final Object target;
    public final int kind;

    public AmbientChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        AppListAdapter2 adapter = (AppListAdapter2) target;
        String query = editable.toString().trim().toLowerCase(Locale.ROOT);
        adapter.items.clear();
        for (Object entry : adapter.extraItems) {
            AppInfo app = (AppInfo) entry;
            if (query.isEmpty() || (app.label != null && app.label.toLowerCase(Locale.ROOT).contains(query))) {
                adapter.items.add(app);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
