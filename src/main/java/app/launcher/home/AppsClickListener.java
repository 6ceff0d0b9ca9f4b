/*
 * Handles a click in one of two behaviours, chosen by which constructor built the listener. Mode 0
 * imports a named app list into a home folder. It reads the stored list for that name, or an asset
 * file when the stored list is empty. It matches the names against AllAppsFragment.appList and
 * appends new APP_PACK entries, up to 20. It then saves the folder and reopens its dialog. Mode 1
 * toggles one app in AppListAdapter2.selectedKeys, also capped at 20, and refreshes that row. The
 * generic fields are cast differently per mode, so each constructor must fill them to match its
 * mode.
 */
package app.launcher.home;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public final class AppsClickListener implements View.OnClickListener {
    public final androidx.recyclerview.widget.RecyclerView.Adapter owner;
    /**
     * Set only by the constructors, to 0 or 1; onClick switches on it.
     */
    public final int mode;

    public AppsClickListener(ImportListAdapter adapter, Dialog dialog, int position, ArrayList apps, Dialog secondDialog, String name) {
        this.mode = 0;
        this.owner = adapter;
        // In mode 0, dialogOrClassName is dismissed first, appsOrInfo is the folder's entry list,
        // and dialogOrExtra is dismissed after saving.
        this.dialogOrClassName = dialog;
        this.position = position;
        this.appsOrInfo = apps;
        this.dialogOrExtra = secondDialog;
        this.nameOrPackage = name;
    }

    /**
     * In mode 1, dialogOrClassName holds the activity class name, dialogOrExtra the extra string,
     * appsOrInfo the AppInfo whose label goes into the entry, and position the row to refresh.
     */
    public AppsClickListener(AppListAdapter2 yourAppsAdapter2, String packageName, String className, String extra, zennotec.launcher.orbitui.ui.AppInfo appInfo, int position) {
        this.mode = 1;
        this.owner = yourAppsAdapter2;
        this.nameOrPackage = packageName;
        this.dialogOrClassName = className;
        this.dialogOrExtra = extra;
        this.appsOrInfo = appInfo;
        this.position = position;
    }

    // The following fields hold different values depending on the mode
    public final Object dialogOrClassName;
    public final int position;
    public final Object appsOrInfo;
    public final Object dialogOrExtra;
    public final String nameOrPackage;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                ((Dialog) dialogOrClassName).dismiss();
                HomeFragment homeFragment = ((ImportListAdapter) owner).fragment;
                zennotec.launcher.orbitui.ui.customs.HomeAppsStore homeAppsStore = new zennotec.launcher.orbitui.ui.customs.HomeAppsStore(homeFragment.activityContext);
                String str = nameOrPackage;
                // The tapped list name is used directly as the store key.
                ArrayList<String> list = homeAppsStore.getList(str);

                if (list.isEmpty()) {
                    // Fall back to the bundled asset list
                    String assetFileName = str.toLowerCase() + ".txt";
                    String content = "";
                    try {
                        InputStream is = homeFragment.activityContext.getAssets().open(assetFileName);
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        content = new String(buffer);
                    } catch (IOException e) {
                        // Ignored; the list stays empty
                    }
                    if (!content.isEmpty()) {
                        // The asset holds comma-separated names, so "com.a,com.b" yields two
                        // entries.
                        Collections.addAll(list, content.split(","));
                    }
                }

                if (!list.isEmpty()) {
                    // Gets one entry for each AppInfo whose package matches the name, ignoring
                    // case. A package that appears with several activities therefore gives several
                    // candidates.
                    ArrayList<String> candidates = new ArrayList<>();
                    for (String packageName : list) {
                        // Handle both formats: "packageName" and "APP_PACK//..."
                        if (packageName.contains("//")) {
                            // For example, "APP_PACK//com.a//Main" becomes "com.a".
                            packageName = packageName.split("//")[1];
                        }
                        for (zennotec.launcher.orbitui.ui.AppInfo appInfo : (ArrayList<zennotec.launcher.orbitui.ui.AppInfo>) AllAppsFragment.appList) {
                            if (appInfo.packageName.equalsIgnoreCase(packageName)) {
                                // Store in the APP_PACK format
                                candidates.add("APP_PACK//" + appInfo.packageName + "//" + appInfo.activityName + "//" + appInfo.label + "//" + appInfo.extra);
                            }
                        }
                    }

                    boolean isAdded = false;
                    for (String newEntry : candidates) {
                        // For "APP_PACK//com.a//com.a.Main//Mail//work", newPkg is "com.a" and
                        // newExtra is "work". With an empty extra, split drops the trailing empty
                        // string and returns 4 parts, so newExtra becomes "".
                        String newPkg = newEntry.split("//")[1];
                        String newExtra = newEntry.split("//").length > 4 ? newEntry.split("//")[4] : "";

                        boolean isDuplicate = false;
                        for (String existingEntry : (ArrayList<String>) appsOrInfo) {
                            // Parse existing package and extra (supports both formats)
                            String existingPkg = "";
                            String existingExtra = "";
                            String[] existingParts = existingEntry.split("//");
                            if (existingParts.length > 0) {
                                if (existingParts[0].equals("APP_PACK") && existingParts.length > 4) {
                                    existingPkg = existingParts[1];
                                    existingExtra = existingParts[4];
                                } else if (existingParts.length >= 2) {
                                    existingPkg = existingParts[0];
                                    existingExtra = (existingParts.length > 2) ? existingParts[2] : "";
                                }
                            }

                            // Only consider duplicate if package matches AND extras are compatible
                            // (either one is empty or they match)
                            if (existingPkg.equalsIgnoreCase(newPkg) &&
                                (existingExtra.isEmpty() || newExtra.isEmpty() || existingExtra.equals(newExtra))) {
                                isDuplicate = true;
                                break;
                            }
                        }
                        // The limit is checked only after the duplicate check. Its break ends the
                        // whole candidate loop, so once the folder holds 20 entries no later
                        // candidate is looked at.
                        if (!isDuplicate) {
                            if (((ArrayList<?>) appsOrInfo).size() >= 20) break; // Enforce limit
                            ((ArrayList<String>) appsOrInfo).add(newEntry);
                            isAdded = true;
                        }
                    }

                    // Saving, dismissing and reopening happen only if at least one entry was
                    // appended.
                    if (isAdded) {
                        int position = this.position;
                        // appsOrInfo is the same list object that ImportListAdapter handed over,
                        // so it now already contains the additions being saved.
                        homeFragment.saveFolderApps(position, (ArrayList<String>) appsOrInfo);
                        ((Dialog) dialogOrExtra).dismiss();

                        // Refresh
                        ArrayList<String> list2 = homeAppsStore.getList("home_apps_list");
                        // The limit of 3 keeps any further "//" inside the last part.
                        // "X//Games//a//b" gives title "Games" and preName "a//b".
                        String[] parts = list2.get(position).split("//", 3);
                        if (parts.length >= 2) {
                            // Re-open the folder dialog
                            String title = parts[1];
                            String preName = parts.length > 2 ? parts[2] : "";
                            homeFragment.showFolderDialog(title, position, preName);
                        }

                        Toast.makeText(homeFragment.activityContext, str + " apps added", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(homeFragment.activityContext, "No new apps to add from " + str, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(homeFragment.activityContext, "No apps in " + str, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                AppListAdapter2 yourAppsAdapter2 = (AppListAdapter2) owner;
                // The adapter's own list is changed in place, so the rebind below sees the new
                // selection.
                ArrayList<String> selected = (ArrayList<String>) yourAppsAdapter2.selectedKeys;
                String appPackage = nameOrPackage;
                String appClassName = (String) dialogOrClassName;
                String appExtra = (String) dialogOrExtra;
                // A result of -1 means the app is not selected yet, so a tap adds it; any other
                // index removes it.
                int index = AppListAdapter2.findIndex(selected, appPackage, appClassName, appExtra);

                if (index != -1) {
                    selected.remove(index);
                } else {
                    // The cap is checked only when adding, so an app can still be removed from a
                    // full folder of 20.
                    if (selected.size() >= 20) {
                        Toast.makeText(yourAppsAdapter2.context, "Folder limit reached (20 apps)", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    zennotec.launcher.orbitui.ui.AppInfo info = (zennotec.launcher.orbitui.ui.AppInfo) appsOrInfo;
                    String entry = "APP_PACK//" + appPackage + "//" + appClassName + "//" + info.label + "//" + appExtra;
                    selected.add(entry);
                }
                // Rebinds only this row so it shows its new selected state.
                yourAppsAdapter2.notifyItemChanged(position);
                break;
        }
    }
}
