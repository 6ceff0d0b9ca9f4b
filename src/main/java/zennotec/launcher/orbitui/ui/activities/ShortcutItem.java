/*
 * Mutable holder for one shortcut entry: title, icon, package, tag and class name, all filled in
 * by callers.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.drawable.Drawable;

public final class ShortcutItem {
    public String title;
    public Drawable icon;
    public String packageName;
    public String tag;
    /** The app's CREATE_SHORTCUT activity. */
    public String className;
}
