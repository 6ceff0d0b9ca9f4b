/*
 * Writes one launcher preference from a switch and refreshes what depends on it, with variant
 * choosing which. Variant 0 saves arc_reactor_enabled and refreshes the launcher cache; every
 * other variant saves line_icons_mode and rebuilds the icons.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import reload.LauncherReloader;
import cache.LauncherCacheManager;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which preference this listener toggles.
    public final int variant;
    public final SettingsPage settingsPage;

    public SettingsToggleListener(SettingsPage settingsPage, int i) {
        this.variant = i;
        this.settingsPage = settingsPage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent;
        switch (this.variant) {
            case 0:
                boolean z = UiHelpers.isIconSyncEnabled;
                MainActivity.getSharedPreferences(this.settingsPage.activity).edit().putBoolean("arc_reactor_enabled", isChecked).apply();
                LauncherCacheManager.refreshCache(this.settingsPage.activity);
                return;
            default:
                boolean z2 = UiHelpers.isIconSyncEnabled;
                MainActivity.getSharedPreferences(this.settingsPage.activity).edit().putBoolean("line_icons_mode", isChecked).apply();
                // Cached drawables were made under the old mode, so the icon cache is emptied.
                // apply updates the in-memory preferences at once, so the steps that follow see
                // the new mode if they read the same preferences.
                UiHelpers.iconCache.evictAll();
                LauncherReloader.reload();
                LauncherCacheManager.refreshCache(this.settingsPage.activity);
                // A local broadcast with the action RELOAD_RECENT_FRAGMENT reaches only receivers
                // inside this process.
                LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this.settingsPage.activity);
                intent = new Intent("RELOAD_RECENT_FRAGMENT");
                instance.sendBroadcast(intent);
                return;
        }
    }
}
