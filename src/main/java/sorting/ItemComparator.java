/*
 * Orders lists by their shown title, ignoring case. Kind 6: the shortcut picker's activities
 * (ShortcutItem); a missing title sorts first.
 */
package sorting;

import java.util.Comparator;

import zennotec.launcher.orbitui.ui.activities.ShortcutItem;

public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        String a = ((ShortcutItem) first).title;
        String b = ((ShortcutItem) second).title;
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }
}
