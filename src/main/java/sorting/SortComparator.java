/*
 * Orders lists by their display name, ignoring case. Kind 13: the app groups of the widget picker
 * (app.launcher.home.AppEntry, by title); a missing title sorts first.
 */
package sorting;

import java.util.Comparator;

import app.launcher.home.AppEntry;

public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        String a = ((AppEntry) first).title;
        String b = ((AppEntry) second).title;
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }
}
