/*
 * Holds an app's icon, label and package name as plain public fields.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.drawable.Drawable;

public final class AppEntry {
    public Drawable icon;
    public String label;
    public String packageName;
}
