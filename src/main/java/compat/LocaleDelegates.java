/*
 * Applies the app language chosen in the settings page's language picker on Android 12 and older
 * (DispatchClickListener mode 1): requestedLocales is stored (LocaleOverlayHelper) and every live
 * launcher activity is recreated in it, as the support library does for its per-app languages.
 * BaseActivity adds and removes its activities here. Callers hold localesLock around the request
 * and applyLocales.
 */
package compat;

import android.app.Activity;

import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LocaleDelegates {
    public static final Object localesLock = new Object();
    /** The last language asked for, null before any. */
    public static LocaleListCompat requestedLocales;

    private static final Set<Activity> activeActivities = Collections.newSetFromMap(new WeakHashMap<>());

    private LocaleDelegates() {
    }

    public static void addActive(Activity activity) {
        synchronized (localesLock) {
            activeActivities.add(activity);
        }
    }

    public static void removeActive(Activity activity) {
        synchronized (localesLock) {
            activeActivities.remove(activity);
        }
    }

    /** Stores requestedLocales and recreates the live activities; runs on the main thread. */
    public static void applyLocales() {
        if (requestedLocales == null) {
            return;
        }
        ArrayList<Activity> activities;
        synchronized (localesLock) {
            LocaleOverlayHelper.store(requestedLocales);
            activities = new ArrayList<>(activeActivities);
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.recreate();
            }
        }
    }
}
