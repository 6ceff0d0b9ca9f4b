package app.launcher.home;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Action 0 closes without saving. Any other action merges the selection into the saved
 * "home_apps_list" and then closes.
 */
public final class MultiPickerClickListener implements View.OnClickListener{
    public final MultiAppPickerActivity activity;
    public final int action;
    public MultiPickerClickListener(MultiAppPickerActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default: {
                // STEP 1: Load the current Home Apps list.
                HomeAppsStore homeAppsStore = new HomeAppsStore(activity.activity);
                ArrayList<String> physicalHomeApps = homeAppsStore.loadList("home_apps_list");

                // STEP 2: Gather all apps that are ALREADY placed on the physical Home Screen.
                // We keep them exactly where the user placed them.
                HashSet<String> alreadyOnHomeScreen = new HashSet<>();
                for (String savedItem : physicalHomeApps) {
                    if (savedItem.startsWith("TAG_APP")) {
                        // Saved app slots have the form "TAG_APP//pkg//cls//canShowPro". Entries
                        // with fewer than three parts are ignored.
                        String[] parts = savedItem.split("//");
                        if (parts.length >= 3) {
                            alreadyOnHomeScreen.add(parts[1] + "|" + parts[2]); // pname + "|" + cname
                        }
                    }
                }


                // Clean up: If an app was unselected in the picker, convert its physical
                // cell back to an empty slot, leaving a hole where the user placed it!
                for (int i = 0; i < physicalHomeApps.size(); i++) {
                    String slot = physicalHomeApps.get(i);
                    if (slot.startsWith("TAG_APP")) {

                        String[] parts = slot.split("//");
                        if (parts.length >= 3) {
                            String key = parts[1] + "|" + parts[2];

                            if (!activity.selectedApps.contains(key)) {
                                // A cleared slot becomes a free hole, and step 3 may refill it in
                                // the same pass.
                                physicalHomeApps.set(i, "tag_empty@tag_empty");
                            }
                        }
                    }
                }

                // STEP 3: Fill the empty slots with the newly selected apps.
                int appsAdded = 0;
                int appsSkipped = 0;

                for (String key : activity.selectedApps) {
                    // Skip apps that are already on screen
                    if (alreadyOnHomeScreen.contains(key)) continue;

                    boolean slotFound = false;

                    // Find the FIRST available empty hole starting from the top (Index 0)
                    for (int i = 0; i < physicalHomeApps.size(); i++) {
                        // Holes match case-insensitively. An app with no AppInfo in items is never
                        // placed and counts as skipped.
                        if (physicalHomeApps.get(i).equalsIgnoreCase("tag_empty@tag_empty")) {

                            // Find the app info for this key
                            AppInfo infoToAdd = null;
                            if (activity.filteredApps != null) {
                                for (AppInfo info : activity.filteredApps) {
                                    if ((info.packageName + "|" + info.className).equals(key)) {
                                        infoToAdd = info;
                                        break;
                                    }
                                }
                            }

                            if (infoToAdd != null) {
                                String dataString = "TAG_APP" + "//" +
                                        infoToAdd.packageName + "//" +
                                        infoToAdd.className + "//" +
                                        infoToAdd.canShowPro;

                                // Place the app into this exact hole
                                physicalHomeApps.set(i, dataString);
                                slotFound = true;
                                appsAdded++;
                                break; // Hole filled, move on to the next app!
                            }
                        }
                    }

                    if (!slotFound) {
                        appsSkipped++;
                    }
                }

                // The list is saved even when nothing changed.
                homeAppsStore.saveList("home_apps_list", physicalHomeApps);

                cache.LauncherCacheManager.refreshHome(activity.activity);

                if (appsSkipped > 0) {
                    Toast.makeText(activity.activity, appsAdded + " apps added, " + appsSkipped + " skipped (No space)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.activity, "Home updated", Toast.LENGTH_SHORT).show();
                }

                activity.finish();

            }
        }
    }
}
