/*
 * Plain data holder: a title, an icon and a raw list of entries.
 */
package app.launcher.home;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class AppEntry {
    public String title;
    public Drawable icon;
    public ArrayList entries;
}
