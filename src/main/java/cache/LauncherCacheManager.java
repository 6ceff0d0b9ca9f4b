/*
 * The "something changed, show it" hub of the launcher. Each method clears the caches its name
 * names (icon and image LruCaches of UiHelpers, the processed-icon cache of LauncherReloader, the
 * icon-pack cache of IconLoader, the app list cache of AppInfo) and sends the local broadcasts the
 * screens already listen for:
 *   "load_home_icons"      home slots and folders (HomeFragment, HomeFragment2, CategoryFragment)
 *   "load_top_bottom"      clock widget and shortcut bar / quick settings of HomeFragment2
 *   "reload_cat"           drawer theme and rows, categories (AllAppsFragment, CategoryFragment)
 *   "rearrange_list"       drawer list rebuilt from the cached app list (AllAppsFragment)
 *   "redo_pinfo"           drawer list read again from the system (AllAppsFragment)
 *   "search_apps_update"   search page list (SearchFragment)
 *   "widget_apply_change"  widget page (WidgetPageFragment)
 *   "main_activity_changes" background mode, colours and bars (MainActivity.applyChanges)
 * performAccessibilityAction asks MyAccService for a global action through local "do_stuff";
 * createRenderer names the wheel style of the colour picker.
 */
package cache;

import android.content.Context;
import android.content.Intent;
import android.util.LruCache;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import reload.LauncherReloader;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.IconLoader;

public final class LauncherCacheManager {
    private static final String HOME_ICONS = "load_home_icons";
    private static final String HOME_TOP_BOTTOM = "load_top_bottom";
    private static final String DRAWER = "reload_cat";
    private static final String DRAWER_LIST = "rearrange_list";
    private static final String DRAWER_RELOAD = "redo_pinfo";
    private static final String SEARCH = "search_apps_update";
    private static final String WIDGETS = "widget_apply_change";
    private static final String MAIN = "main_activity_changes";

    private LauncherCacheManager() {
    }

    private static void send(Context context, String... actions) {
        if (context == null) {
            return;
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        for (String action : actions) {
            manager.sendBroadcast(new Intent(action));
        }
    }

    private static void evictIcons() {
        LruCache icons = UiHelpers.iconCache;
        if (icons != null) {
            icons.evictAll();
        }
        LauncherReloader.reset();
    }

    private static void evictImages() {
        LruCache images = UiHelpers.imageCache;
        if (images != null) {
            images.evictAll();
        }
    }

    private static void dropAppList() {
        synchronized (AppInfo.cacheLock) {
            AppInfo.cache = null;
            AppInfo.cacheTime = 0L;
        }
    }

    // ---- refresh: show changed settings, caches kept unless the name says icons or apps ----

    public static void refresh(Context context) {
        send(context, HOME_ICONS, DRAWER, SEARCH);
    }

    public static void refreshCache(Context context) {
        evictIcons();
        refresh(context);
    }

    public static void reload(Context context) {
        evictIcons();
        dropAppList();
        send(context, HOME_ICONS, DRAWER_RELOAD, DRAWER);
    }

    public static void reloadApps(Context context) {
        dropAppList();
        send(context, DRAWER_RELOAD, DRAWER);
    }

    public static void reloadIcons(Context context) {
        evictIcons();
        send(context, HOME_ICONS, DRAWER);
    }

    public static void reloadIconViews(Context context) {
        send(context, HOME_ICONS, DRAWER, SEARCH);
    }

    public static void refreshIcons(Context context) {
        reloadIcons(context);
    }

    public static void refreshIconViews(Context context) {
        reloadIconViews(context);
    }

    public static void refreshIconCache(Context context) {
        reloadIcons(context);
    }

    public static void refreshAppList(Context context) {
        send(context, DRAWER_LIST, DRAWER, SEARCH);
    }

    public static void refreshAppDrawer(Context context) {
        send(context, DRAWER);
    }

    public static void refreshDock(Context context) {
        send(context, HOME_TOP_BOTTOM);
    }

    public static void refreshFolders(Context context) {
        send(context, HOME_ICONS);
    }

    public static void refreshHome(Context context) {
        send(context, HOME_ICONS);
    }

    public static void refreshHomeScreen(Context context) {
        send(context, HOME_ICONS);
    }

    public static void refreshSearchBar(Context context) {
        send(context, SEARCH);
    }

    public static void refreshSearchList(Context context) {
        send(context, SEARCH);
    }

    public static void refreshShortcuts(Context context) {
        send(context, HOME_TOP_BOTTOM);
    }

    public static void refreshStatusBar(Context context) {
        send(context, MAIN);
    }

    public static void refreshTheme(Context context) {
        send(context, MAIN, HOME_ICONS, DRAWER);
    }

    public static void refreshWidgets(Context context) {
        send(context, WIDGETS);
    }

    public static void refreshColors(Context context) {
        send(context, MAIN, HOME_ICONS, DRAWER, SEARCH);
    }

    /** Drops every cache without redrawing; a refresh or restart follows. */
    public static void invalidate(Context context) {
        evictIcons();
        evictImages();
        dropAppList();
    }

    /** Drops every cache and redraws every screen. */
    public static void reset(Context context) {
        invalidate(context);
        send(context, MAIN, HOME_ICONS, HOME_TOP_BOTTOM, DRAWER_RELOAD, DRAWER, SEARCH, WIDGETS);
    }

    public static void notifyIconPackChanged(Context context) {
        IconLoader.clear();
        evictIcons();
        send(context, HOME_ICONS, HOME_TOP_BOTTOM, DRAWER, SEARCH);
    }

    // ---- clear: drop one cache and redraw what shows it ----

    public static void clearCache(Context context) {
        reset(context);
    }

    public static void clearAppCache(Context context) {
        dropAppList();
        send(context, DRAWER_RELOAD);
    }

    public static void clearIconCache(Context context) {
        evictIcons();
        send(context, HOME_ICONS, DRAWER);
    }

    public static void clearLabelCache(Context context) {
        dropAppList();
        send(context, DRAWER_RELOAD, HOME_ICONS);
    }

    public static void clearFontCache(Context context) {
        send(context, HOME_ICONS, HOME_TOP_BOTTOM, DRAWER, SEARCH);
    }

    public static void clearThemeCache(Context context) {
        evictImages();
        send(context, MAIN, HOME_ICONS, DRAWER);
    }

    public static void clearWallpaperCache(Context context) {
        evictImages();
        send(context, MAIN);
    }

    public static void clearCategoryCache(Context context) {
        send(context, DRAWER);
    }

    public static void clearSearchCache(Context context) {
        send(context, SEARCH);
    }

    public static void clearHomeCache(Context context) {
        send(context, HOME_ICONS, HOME_TOP_BOTTOM);
    }

    // ---- apply: the settings groups the live-wallpaper screen re-applies after a change ----

    public static void applyIconSettingsNow(Context context) {
        reloadIcons(context);
    }

    public static void applyDockSettingsNow(Context context) {
        refreshDock(context);
    }

    public static void applyFolderSettingsNow(Context context) {
        refreshFolders(context);
    }

    public static void applyWidgetSettingsNow(Context context) {
        refreshWidgets(context);
    }

    public static void applyDrawerSettingsNow(Context context) {
        refreshAppDrawer(context);
    }

    public static void applyBackgroundSettingsNow(Context context) {
        send(context, MAIN);
    }

    public static void applyTextSettingsNow(Context context) {
        clearFontCache(context);
    }

    public static void applyMenuSettingsNow(Context context) {
        send(context, MAIN);
    }

    /**
     * The wheel style handed to the colour picker's setRenderer (ColorSettingsFragment): 0 a
     * flower of colour dots, 1 a plain colour circle. The picker reads the style from this value.
     */
    public static Object createRenderer(int wheelType) {
        return Integer.valueOf(wheelType);
    }

    /**
     * Asks the accessibility service for a global action: key "lock", "notification" or "power",
     * sent as MainActivity.lockScreen sends it.
     */
    public static void performAccessibilityAction(Context context, String key) {
        Intent intent = new Intent("do_stuff");
        intent.putExtra("key", key);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
