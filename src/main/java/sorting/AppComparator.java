/*
 * Orders app lists (AppInfo) by label, ignoring case; a missing label sorts first. Kinds 10 and
 * 11 are the full and the shown list of the folder's app picker, which must sort alike.
 */
package sorting;

import java.util.Comparator;

import zennotec.launcher.orbitui.ui.AppInfo;

public final class AppComparator implements Comparator<Object> {
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        String a = ((AppInfo) first).label;
        String b = ((AppInfo) second).label;
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }
}
