/*
 * Filters ShortcutPickerActivity's shortcut list while the user types, handing the adapter a fresh
 * list of matches and redrawing it on each change. Only onTextChanged does any work; the before
 * and after callbacks are empty.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import zennotec.launcher.orbitui.ui.AppListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShortcutSearchWatcher implements TextWatcher {
    public final ShortcutPickerActivity activity;

    public ShortcutSearchWatcher(ShortcutPickerActivity shortcutPickerActivity) {
        this.activity = shortcutPickerActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String query = charSequence.toString();
        ShortcutPickerActivity shortcutPickerActivity = this.activity;
        // Text typed before the activity has set both apps and appAdapter is ignored rather than
        // filtered.
        if (shortcutPickerActivity.apps == null || shortcutPickerActivity.appAdapter == null) {
            return;
        }
        ArrayList filtered = new ArrayList();
        ArrayList<ShortcutItem> shortcuts = shortcutPickerActivity.apps;
        Iterator<ShortcutItem> it = shortcuts.iterator();
        while (it.hasNext()) {
            ShortcutItem next = it.next();
            // A case-insensitive substring test on the title, using the default locale; an empty
            // query matches every item and so restores the full list.
            if (next.title.toLowerCase().contains(query.toLowerCase())) {
                filtered.add(next);
            }
        }
        AppListAdapter appListAdapter = shortcutPickerActivity.appAdapter;
        // The adapter gets a new list each time, so the activity's apps list itself is never
        // narrowed.
        appListAdapter.items = filtered;
        appListAdapter.notifyDataSetChanged();
    }
}
