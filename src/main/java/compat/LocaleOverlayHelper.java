/*
 * The app's own language (the settings page's language picker) on Android 12 and older, where the
 * platform keeps no per-app language: the chosen BCP 47 tags are stored in "app_locales", and every
 * launcher activity is created in that language (BaseActivity.attachBaseContext calls wrap).
 * From Android 13 the platform's LocaleManager keeps and applies the choice, so wrap leaves the
 * context as it is. storedLocales is empty for "system language".
 */
package compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public final class LocaleOverlayHelper {
    private static final String PREFS = "app_locales";
    private static final String KEY_TAGS = "language_tags";

    /** The stored app language, null until first read. */
    public static LocaleListCompat storedLocales;
    private static Context appContext;

    private LocaleOverlayHelper() {
    }

    /** base, or a context in the stored app language when one is chosen (Android 12 and older). */
    public static Context wrap(Context base) {
        if (appContext == null && base.getApplicationContext() != null) {
            appContext = base.getApplicationContext();
        }
        if (storedLocales == null) {
            storedLocales = LocaleListCompat.forLanguageTags(prefs(base).getString(KEY_TAGS, ""));
        }
        if (Build.VERSION.SDK_INT >= 33 || storedLocales.isEmpty()) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocales(LocaleList.forLanguageTags(storedLocales.toLanguageTags()));
        return base.createConfigurationContext(config);
    }

    /** Keeps locales as the app language; the activities pick it up when they are recreated. */
    static void store(LocaleListCompat locales) {
        storedLocales = locales;
        if (appContext != null) {
            prefs(appContext).edit().putString(KEY_TAGS, locales.toLanguageTags()).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
