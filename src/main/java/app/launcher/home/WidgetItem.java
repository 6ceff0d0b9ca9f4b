package app.launcher.home;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

/**
 * Plain data holder. When icon is null, AppListAdapter shows fallbackIcon instead.
 */
public final class WidgetItem {
    public AppWidgetProviderInfo info;
    public Drawable icon;
    public String label;
    public String packageName;
    public Drawable fallbackIcon;
    /** Preview image of the widget (its icon when the provider has none). */
    public Drawable preview;
    /** Minimum size as "W dp x H dp". */
    public String size;
}
