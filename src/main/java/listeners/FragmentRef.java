/*
 * Text watcher of the search fields; kind picks the field and target is the screen it serves
 * (readable as target and as value):
 *   2 category app checklist (ItemAdapter, mode 0): the shown rows are the apps whose label
 *     contains the typed text, ignoring case.
 *   8 search page (SearchFragment): each change restarts a short timer; when typing pauses,
 *     RefreshTask filters the apps.
 * Other kinds (the dialer's number field) have nothing to filter.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Timer;

import app.categories.CategoryItem;
import app.categories.ItemAdapter;
import app.launcher.home.RefreshTask;
import app.launcher.home.SearchFragment;

public final class FragmentRef implements TextWatcher {
    /** Pause after the last key before the search page filters. */
    private static final long SEARCH_DELAY_MS = 250L;

    public final Object target;
    public final Object value;
    public final int kind;

    public FragmentRef(Object target, int kind) {
        this.target = target;
        this.value = target;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 2: {
                ItemAdapter adapter = (ItemAdapter) target;
                ArrayList shown = (ArrayList) adapter.data;
                String query = s.toString().toLowerCase();
                shown.clear();
                for (Object entry : adapter.items) {
                    CategoryItem item = (CategoryItem) entry;
                    if (item.label != null && item.label.toLowerCase().contains(query)) {
                        shown.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 8: {
                SearchFragment fragment = (SearchFragment) target;
                if (fragment.refreshTimer != null) {
                    fragment.refreshTimer.cancel();
                }
                fragment.refreshTimer = new Timer();
                fragment.refreshTimer.schedule(new RefreshTask(this), SEARCH_DELAY_MS);
                return;
            }
            default:
                return;
        }
    }
}
