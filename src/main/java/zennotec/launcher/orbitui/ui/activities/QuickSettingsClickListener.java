/*
 * Runs one of ten quick-settings actions chosen by actionId, and every branch ends by calling
 * closeWithAnimation on the QuickSettingsActivity. Most branches animate the pressed view and open
 * another screen. Action 0 and the default branch use startActivities to stack SettingsPage
 * beneath a wallpaper screen, so Back from that screen lands on settings. Action 1 only sets the
 * static UiHelpers.isIconSyncEnabled flag and action 4 only closes. Action 8 writes a new numbered
 * folder entry into the first empty slot of the stored home_apps_list.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import launch.HomeSettings;

import cache.LauncherCacheManager;

import java.util.ArrayList;

public final class QuickSettingsClickListener implements View.OnClickListener {
    public final int actionId;
    public final QuickSettingsActivity activity;

    public QuickSettingsClickListener(QuickSettingsActivity quickSettingsActivity, int i) {
        this.actionId = i;
        this.activity = quickSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QuickSettingsActivity quickSettingsActivity = this.activity;
        switch (this.actionId) {
            case 0: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                Intent intent = new Intent(quickSettingsActivity.activity, SettingsPage.class);
                quickSettingsActivity.startActivities(new Intent[]{intent, new Intent(quickSettingsActivity.activity, LiveWallpaperActivity.class)});
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 1: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                quickSettingsActivity.getClass();
                UiHelpers.animatePress(view);
                // The flag is a static field shared across the process; nothing is written to
                // storage here, so it is lost when the process ends.
                UiHelpers.isIconSyncEnabled = true;
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 2: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                // HomeSettings receives the activity's own context field, not this listener.
                HomeSettings.open(quickSettingsActivity.activity);
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 3: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                quickSettingsActivity.startActivity(new Intent(quickSettingsActivity.activity, NewBillingPage.class));
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 4: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                // This branch alone skips the press animation.
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 5: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                quickSettingsActivity.startActivity(new Intent(quickSettingsActivity.activity, SettingsPage.class));
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 6: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                // The same toggle_weather intent with force_home set is sent as a local broadcast before
                // the picker starts, in cases 6, 7 and 8.
                Intent intent = new Intent("toggle_weather");
                intent.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(quickSettingsActivity.activity).sendBroadcast(intent);
                quickSettingsActivity.startActivity(new Intent(quickSettingsActivity.activity, MultiAppPickerActivity.class));
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 7: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                Intent intent = new Intent("toggle_weather");
                intent.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(quickSettingsActivity.activity).sendBroadcast(intent);
                quickSettingsActivity.startActivity(new Intent(quickSettingsActivity.activity, ShortcutPickerActivity.class));
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            case 8: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                Intent intent = new Intent("toggle_weather");
                intent.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(quickSettingsActivity.activity).sendBroadcast(intent);
                // The home layout is kept as a list of slot strings under the home_apps_list key,
                // read here and written back below.
                HomeAppsStore homeAppsStore = new HomeAppsStore(quickSettingsActivity.activity);
                ArrayList<String> homeApps = homeAppsStore.getList("home_apps_list");
                // The new name counts existing folders, so two folders give "Folder 3". If "Folder
                // 1" and "Folder 3" remain after a removal, the count is still 2, so the number is
                // raised until the name is not already in use.
                int folderCount = 0;
                for (String entry : homeApps) {
                    // Folder entries are recognised by the case-sensitive TAG_FOLDER prefix, while
                    // empty slots below are matched ignoring case.
                    if (entry.startsWith("TAG_FOLDER")) {
                        folderCount++;
                    }
                }
                String folderName = "Folder " + (folderCount + 1);
                // Trace: with Folder 1 and Folder 3 present, the count of 2 proposes Folder 3,
                // which is taken, so the count becomes 3 and the result is Folder 4.
                while (isFolderNameUsed(homeApps, folderName)) {
                    folderCount++;
                    folderName = "Folder " + (folderCount + 1);
                }
                boolean added = false;
                // The new folder takes the first empty slot only
                for (int index = 0; index < homeApps.size(); index++) {
                    if (homeApps.get(index).equalsIgnoreCase("tag_empty@tag_empty")) {
                        // Entries use the form TAG_FOLDER//name//, the same form isFolderNameUsed
                        // looks for.
                        homeApps.set(index, "TAG_FOLDER//" + folderName + "//");
                        homeAppsStore.saveList("home_apps_list", homeApps);
                        LauncherCacheManager.reload(quickSettingsActivity.activity);
                        Toast.makeText(quickSettingsActivity.activity, folderName + " added to Home", Toast.LENGTH_SHORT).show();
                        added = true;
                        break;
                    }
                }
                // With no empty slot the list is neither changed nor saved, and the screen still
                // closes.
                if (!added) {
                    Toast.makeText(quickSettingsActivity.activity, "No empty slot on Home", Toast.LENGTH_SHORT).show();
                }
                quickSettingsActivity.closeWithAnimation();
                return;
            }
            default: {
                int i = QuickSettingsActivity.ZERO_VALUE;
                UiHelpers.animatePress(view);
                Intent intent = new Intent(quickSettingsActivity.activity, SettingsPage.class);
                quickSettingsActivity.startActivities(new Intent[]{intent, new Intent(quickSettingsActivity.activity, ParallaxWallpaperActivity.class)});
                quickSettingsActivity.closeWithAnimation();
                return;
            }
        }
    }

    /**
     * Matching on the full TAG_FOLDER//name// prefix, trailing slashes included, keeps Folder 1
     * from matching Folder 12.
     */
    private static boolean isFolderNameUsed(ArrayList<String> list, String name) {
        for (String entry : list) {
            if (entry.startsWith("TAG_FOLDER//" + name + "//")) {
                return true;
            }
        }
        return false;
    }
}
