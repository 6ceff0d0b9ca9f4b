/*
 * Comparator of the category app checklist (LoadAppsRunnable, kind 9): CategoryItems in label
 * order, ignoring case; a missing label sorts first.
 */
package comparators;

import java.util.Comparator;

import app.categories.CategoryItem;

public final class SwitchComparator implements Comparator<Object> {
    public final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        String left = ((CategoryItem) a).label;
        String right = ((CategoryItem) b).label;
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return left.compareToIgnoreCase(right);
    }
}
