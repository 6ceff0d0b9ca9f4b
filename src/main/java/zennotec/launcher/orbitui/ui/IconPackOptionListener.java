/*
 * Handles clicks on the icon-pack settings screen; each listener is fixed to one action code and
 * all share one IconPackActivity2. Codes 2, 3 and 4 only change the pending selection (iconMode,
 * isAdaptiveEnabled, selectedIconPackPackage, iconPackLabel) and refresh the views. Code 1 commits
 * that selection to SharedPreferences, clears icon caches, reloads and closes the screen. Code 0
 * closes without saving, and any other code opens the theme picker.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.LruCache;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconLoader;
import cache.LauncherCacheManager;
import reload.LauncherReloader;

public final class IconPackOptionListener implements View.OnClickListener {
    public final int action;
    public final IconPackActivity2 activity;

    public IconPackOptionListener(IconPackActivity2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IconPackActivity2 act = this.activity;
        switch (this.action) {
            case 0:
                int zero = IconPackActivity2.ZERO_INT;
                act.finish();
                break;
            case 1:
                // Applying ORBIT mode needs the feature; without it the billing page opens and
                // nothing is saved or closed.
                if (act.iconMode.equals("ORBIT") && !UiHelpers.isFeatureEnabled(act.context)) {
                    act.startActivity(new Intent(act.context, NewBillingPage.class));
                } else {
                    IconPackActivity2 saveCtx = act.context;
                    boolean libEnabled = UiHelpers.isIconSyncEnabled;
                    // These writes use apply(), which updates the in-memory preferences at once,
                    // so any read of them later in this process returns the new values.
                    MainActivity.getSharedPreferences(saveCtx).edit().putBoolean("user_icon_override", true).apply();
                    IconPackActivity2 saveCtx2 = act.context;
                    boolean adaptive = act.isAdaptiveEnabled;
                    MainActivity.getSharedPreferences(saveCtx2).edit().putBoolean("line_icons_mode", adaptive).apply();
                    UiHelpers.setIconPackName(act.context, act.selectedIconPackPackage);
                    // The switch state is stored only for the default pack or adaptive mode; with
                    // a third-party pack, is_adaptive_icon is forced to false.
                    if (act.selectedIconPackPackage.equals("default_app") || act.isAdaptiveEnabled) {
                        IconPackActivity2 saveCtx3 = act.context;
                        boolean adapt = act.adaptiveSwitch.isChecked();
                        MainActivity.getSharedPreferences(saveCtx3).edit().putBoolean("is_adaptive_icon", adapt).apply();
                    } else {
                        MainActivity.getSharedPreferences(act.context).edit().putBoolean("is_adaptive_icon", false).apply();
                    }
                    Toast.makeText(act.context, act.getString(R.string.applying_pack), Toast.LENGTH_SHORT).show();
                    // The LruCache may be null, in which case eviction is skipped; the other clear
                    // and reload calls run either way.
                    LruCache cache = UiHelpers.iconCache;
                    if (cache != null) {
                        cache.evictAll();
                    }
                    LauncherReloader.reload();
                    IconLoader.clear();
                    LauncherCacheManager.clearIconCache(act.context);
                    LauncherCacheManager.reloadApps(act.context);
                    LauncherCacheManager.notifyIconPackChanged(act.context);
                    act.finish();
                }
                break;
            // Both DEFAULT and ORBIT reset the pack to default_app, so switching to them discards
            // a chosen third-party pack.
            case 2:
                act.iconMode = "DEFAULT";
                act.isAdaptiveEnabled = false;
                act.selectedIconPackPackage = "default_app";
                act.iconPackLabel = "Default";
                act.updateModeViews();
                act.refreshIconGrid();
                act.showApplyButton();
                break;
            case 3:
                act.iconMode = "ORBIT";
                act.isAdaptiveEnabled = true;
                act.selectedIconPackPackage = "default_app";
                act.iconPackLabel = "Orbit";
                // The switch may be null, and its checked state is mirrored only when it exists.
                SwitchCompat switchCompat = act.adaptiveSwitch;
                if (switchCompat != null) {
                    switchCompat.setChecked(true);
                }
                act.updateModeViews();
                act.refreshIconGrid();
                act.showApplyButton();
                break;
            case 4: {
                act.iconMode = "THIRD_PARTY";
                act.isAdaptiveEnabled = false;
                // THIRD_PARTY keeps any earlier chosen pack and shows its app label, falling back
                // to the raw package name if the lookup throws. When no pack is chosen, the picker
                // opens right after the views refresh.
                if (act.selectedIconPackPackage.equals("default_app")) {
                    act.iconPackLabel = "Select Icon Pack";
                } else {
                    try {
                        PackageManager packageManager = act.context.getPackageManager();
                        act.iconPackLabel = packageManager.getApplicationInfo(act.selectedIconPackPackage, 0).loadLabel(packageManager).toString();
                    } catch (Exception e) {
                        act.iconPackLabel = act.selectedIconPackPackage;
                    }
                }
                act.updateModeViews();
                act.refreshIconGrid();
                act.showApplyButton();
                if (act.selectedIconPackPackage.equals("default_app")) {
                    act.openThemePicker();
                }
                break;
            }
            default:
                int zeroValue = IconPackActivity2.ZERO_INT;
                act.openThemePicker();
                break;
        }
    }
}
