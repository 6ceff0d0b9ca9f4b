/*
 * One row of the category app checklist (LoadAppsRunnable builds them, ItemAdapter mode 0 shows
 * them): the app's label, package, activity, icon (only when it was loaded without the drawer
 * list) and user, the "APP_PACK//pkg##cls##label##user" line that is saved when the row is
 * checked, and whether it is checked. The label is also read as name (the side index).
 */
package app.categories;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

public final class CategoryItem {
    public final String label;
    public final String name;
    public final String packageName;
    public final String className;
    public final String key;
    public final Drawable icon;
    public final UserHandle user;
    /** Toggled by a tap on the row (ClickDispatcher 13). */
    public boolean checked;

    public CategoryItem(String label, String packageName, String className, String key, boolean checked, Drawable icon, UserHandle user) {
        this.label = label;
        this.name = label;
        this.packageName = packageName;
        this.className = className;
        this.key = key;
        this.checked = checked;
        this.icon = icon;
        this.user = user;
    }
}
