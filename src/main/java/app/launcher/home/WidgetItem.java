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
}
