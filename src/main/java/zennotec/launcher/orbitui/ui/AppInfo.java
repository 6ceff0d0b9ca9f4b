/*
 * One launchable activity of an installed app, in any user profile: the element of
 * AllAppsFragment.appList. load() reads all of them off the main thread, sorted by label, and
 * hands the list to SwitchTask kind 10, which refills appList on the main thread. The read list is
 * kept in the static cache until ReloadReceiver resets it or a forced load replaces it. The list
 * is in label order, or newest install first when the drawer is set to date order
 * (AppPopups.setAlphaDateListAndRearrange).
 * Several names read the same value (user / userHandle / profile / canShowPro, className /
 * activityName, label / name); they are final fields set together, so they never differ.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.ops.SwitchTask;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

public class AppInfo {
    /** Guards cache and cacheTime. */
    public static final Object cacheLock = new Object();
    /** The last list read from LauncherApps, or null when it must be read again. */
    public static ArrayList<AppInfo> cache;
    /** When cache was filled (System.currentTimeMillis), 0 when it is unset. */
    public static long cacheTime;
    /** Set by SwitchTask kind 10 once appList holds a loaded list. */
    public static volatile boolean loaded;

    /** "Mypref" boolean: drawer in label order (true, the default) or by install date. */
    public static final String SORT_ALPHABETICAL_KEY = "apps_sort_alphabetical";

    /** A cached list older than this is read again even without force. */
    private static final long CACHE_MAX_AGE_MS = 10 * 60 * 1000L;

    public final String packageName;
    public final String className;
    public final String activityName;
    public final String label;
    public final String name;
    public final UserHandle user;
    public final UserHandle userHandle;
    public final UserHandle profile;
    public final UserHandle canShowPro;
    /** "package|class", the key the pickers compare and MultiPickerClickListener builds. */
    public final String key;
    /** The user as stored in "APP_PACK//…" entries (UserHandle.toString). */
    public final String extra;
    public Drawable icon;
    /** In the "hidden_apps_list" of HomeAppsStore. */
    public boolean hidden;
    /** In the "APP_LOCKER" list of HomeAppsStore. */
    public boolean locked;
    /** The launcher itself, which is never offered as an app to add. */
    public boolean excluded;

    public AppInfo() {
        this(null, null, null, null);
    }

    public AppInfo(String packageName, String className, String label, UserHandle user) {
        this.packageName = packageName;
        this.className = className;
        this.activityName = className;
        this.label = label;
        this.name = label;
        this.user = user;
        this.userHandle = user;
        this.profile = user;
        this.canShowPro = user;
        this.key = packageName + "|" + className;
        this.extra = String.valueOf(user);
    }

    /** Reloads the list after a package change; force drops the cached list first. */
    public void apply(Context context, boolean force) {
        load(context, force);
    }

    /**
     * Reads the launchable apps on a background thread (from the cache unless force is set or the
     * cache is stale), marks hidden, locked and excluded ones, leaves the hidden ones out and posts
     * the list to the main thread as SwitchTask kind 10.
     */
    public void load(Context context, boolean force) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Sent before the load clears "first_time_app_launch" (SwitchTask kind 10), so the first start
        // runs the first-time flow; loadFirstTime ignores it once the flag is cleared.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("load_first_time"));
        new Thread(() -> {
            ArrayList<AppInfo> list = null;
            synchronized (cacheLock) {
                if (!force && cache != null && System.currentTimeMillis() - cacheTime < CACHE_MAX_AGE_MS) {
                    list = new ArrayList<>(cache);
                }
            }
            if (list == null) {
                list = readApps(appContext);
                synchronized (cacheLock) {
                    cache = new ArrayList<>(list);
                    cacheTime = System.currentTimeMillis();
                }
            }
            HomeAppsStore store = new HomeAppsStore(appContext);
            ArrayList hiddenApps = store.loadList("hidden_apps_list");
            ArrayList lockedApps = store.loadList("APP_LOCKER");
            String ownPackage = appContext.getPackageName();
            for (AppInfo app : list) {
                app.hidden = hiddenApps.contains(app.packageName);
                app.locked = lockedApps.contains(app.packageName);
                app.excluded = ownPackage.equals(app.packageName);
            }
            list.removeIf(app -> app.hidden);
            if (!MainActivity.getSharedPreferences(appContext).getBoolean(SORT_ALPHABETICAL_KEY, true)) {
                sortByInstallDate(appContext, list);
            }
            new Handler(Looper.getMainLooper()).post(new SwitchTask(list, 10, context));
        }, "AppsLoader").start();
    }

    /** Newest first install first; apps whose package cannot be read go last. */
    private static void sortByInstallDate(Context context, ArrayList<AppInfo> list) {
        PackageManager pm = context.getPackageManager();
        HashMap<String, Long> installed = new HashMap<>();
        for (AppInfo app : list) {
            if (!installed.containsKey(app.packageName)) {
                long time = 0L;
                try {
                    time = pm.getPackageInfo(app.packageName, 0).firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    // Not visible to this profile's package manager: sorts last.
                }
                installed.put(app.packageName, time);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(installed.get(b.packageName), installed.get(a.packageName)));
    }

    /** All launcher activities of all profiles, sorted by label ignoring case. */
    private static ArrayList<AppInfo> readApps(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps == null) {
            return apps;
        }
        List<UserHandle> profiles = launcherApps.getProfiles();
        for (UserHandle profile : profiles) {
            try {
                for (LauncherActivityInfo info : launcherApps.getActivityList(null, profile)) {
                    apps.add(new AppInfo(info.getComponentName().getPackageName(),
                            info.getComponentName().getClassName(),
                            String.valueOf(info.getLabel()), profile));
                }
            } catch (SecurityException e) {
                // A profile that is locked or being removed is skipped.
                Log.e("AppsLoader", "Cannot read apps of " + profile, e);
            }
        }
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.label.compareToIgnoreCase(b.label);
            }
        });
        return apps;
    }
}
