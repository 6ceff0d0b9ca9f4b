/*
 * Runs one of four jobs for a CategoryFragment, chosen by mode. Mode 0 builds the category list:
 * it reads the stored "MAIN_CAT_LIST", seeds it from three named text files when it is empty, and
 * parses the lines into CategoryData groups of installed, unhidden apps. It then posts the result
 * to the fragment's mainHandler as a SwitchTask with code 18. Modes 1 and 2 reset the children of
 * the fragment's appList, 1 with a staggered fade-and-slide-in and 2 by snapping them to their
 * final state. Any other mode refreshes the UI through UiHelpers once the view is ready.
 */
package app.categories;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.launcher.home.AllAppsFragment;
import app.ops.SwitchTask;

public final class CategoryLoader implements Runnable {
    public final int mode;
    public final CategoryFragment host;

    public CategoryLoader(CategoryFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CategoryFragment fragment = this.host;
                // With no activity the job returns before posting anything, so the fragment gets
                // no new list on this run.
                if (fragment.activity == null) {
                    return;
                }
                ArrayList<CategoryData> finalCategoryList = new ArrayList<>();
                ArrayList<String> rawCategoryList = fragment.categoryStore.get("MAIN_CAT_LIST");
                // An empty stored list triggers seeding. The seeded lines are written back as a
                // copy under the same key, so later runs skip the files.
                if (rawCategoryList.isEmpty()) {
                    rawCategoryList = new ArrayList<>();
                    try {
                        Context hostContext = fragment.activity;
                        if (hostContext != null) {
                            // The same rawCategoryList is passed to each call, so the three
                            // categories are looked up in this fixed order.
                            fragment.loadCategoryApps(hostContext.getString(2131820715), "social.txt", rawCategoryList);
                            fragment.loadCategoryApps(fragment.activity.getString(2131820710), "music.txt", rawCategoryList);
                            fragment.loadCategoryApps(fragment.activity.getString(2131820714), "shopping.txt", rawCategoryList);
                            fragment.categoryStore.put("MAIN_CAT_LIST", new ArrayList<>(rawCategoryList));
                        }
                    } catch (Exception e) {
                        // A failure is only printed. Parsing then goes on with whatever
                        // rawCategoryList already holds, and the store is not updated if the
                        // exception comes before put.
                        e.printStackTrace();
                    }
                }
                // LinkedHashMap keeps categories in first-seen order and merges repeated headers
                // with the same trimmed name into one group.
                LinkedHashMap<String, CategoryData> categoryGroups = new LinkedHashMap<>();
                String currentCategoryKey = null;
                // Lines without "//" are skipped. For example, "CAT_NAME//Social" opens or
                // reselects the group "Social", and each later APP_PACK line goes into the most
                // recent valid group.
                for (String rawItem : rawCategoryList) {
                    if (rawItem != null && rawItem.contains("//")) {
                        String nameToCheck;
                        if (rawItem.startsWith("CAT_NAME")) {
                            String[] categoryParts = rawItem.split("//", 2);
                            if (categoryParts.length > 1) {
                                nameToCheck = categoryParts[1].trim();
                            } else {
                                nameToCheck = "";
                            }
                            // An empty name after "//" is ignored and does not change
                            // currentCategoryKey, so later APP_PACK lines stay in the previous
                            // group.
                            if (!nameToCheck.isEmpty()) {
                                if (!categoryGroups.containsKey(nameToCheck)) {
                                    CategoryData categoryData = new CategoryData();
                                    categoryData.apps = new ArrayList<>();
                                    categoryData.key = nameToCheck;
                                    // The name field keeps the whole raw header line, while key
                                    // holds only the trimmed text after "//".
                                    categoryData.name = rawItem;
                                    categoryGroups.put(nameToCheck, categoryData);
                                }
                                currentCategoryKey = nameToCheck;
                            }
                        } else if (rawItem.startsWith("APP_PACK") && currentCategoryKey != null) {
                            CategoryData categoryData = categoryGroups.get(currentCategoryKey);
                            if (categoryData != null && rawItem.length() >= 10) {
                                // substring(10) skips the ten characters of "APP_PACK//". For
                                // example, "APP_PACK//com.a##com.a.Main##u1" gives the parts
                                // ["com.a", "com.a.Main", "u1"]; a line with fewer than two parts
                                // is ignored.
                                String[] itemParts = rawItem.substring(10).split("##");
                                if (itemParts.length >= 2) {
                                    String packageName = itemParts[0];
                                    String className = itemParts[1];
                                    // An app that is not installed, or that is in the hidden list,
                                    // is left out of its category.
                                    if (UiHelpers.isPackageInstalled(fragment.activity, packageName) && !UiHelpers.getHiddenApps(fragment.activity).contains(packageName)) {
                                        ArrayList<AppItem> appItems = categoryData.apps;
                                        Iterator<AppItem> itemIterator = appItems.iterator();
                                        boolean isDuplicate = false;
                                        // Duplicates are checked only within the current category,
                                        // so one package can still appear under several
                                        // categories.
                                        while (true) {
                                            if (!itemIterator.hasNext()) break;
                                            if (itemIterator.next().packageName.equals(packageName)) {
                                                isDuplicate = true;
                                                break;
                                            }
                                        }
                                        if (!isDuplicate) {
                                            String userNotName = null;
                                            Context hostContext = fragment.activity;
                                            ArrayList<AppInfo> currentAppList = AllAppsFragment.appList;
                                            ApplicationInfo appInfo;
                                            String applicationLabel = null;
                                            boolean foundLabel = false;
                                            // The label is first looked up in the shared
                                            // AllAppsFragment.appList, skipping null entries. Any
                                            // exception just leaves foundLabel false.
                                            if (currentAppList != null) {
                                                try {
                                                    Iterator<AppInfo> foundItemIterator = currentAppList.iterator();
                                                    while (true) {
                                                        if (!foundItemIterator.hasNext()) break;
                                                        AppInfo itemLabel = foundItemIterator.next();
                                                        if (itemLabel != null) {
                                                            String pkg = itemLabel.packageName;
                                                            if (pkg != null && pkg.equals(packageName)) {
                                                                applicationLabel = itemLabel.label;
                                                                foundLabel = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e2) {
                                                }
                                            }
                                            // When no label is found, PackageManager supplies one;
                                            // an unknown package falls back to the package name
                                            // itself.
                                            if (!foundLabel) {
                                                PackageManager pm = hostContext.getPackageManager();
                                                try {
                                                    appInfo = pm.getApplicationInfo(packageName, 0);
                                                } catch (PackageManager.NameNotFoundException e3) {
                                                    appInfo = null;
                                                }
                                                applicationLabel = appInfo != null ? String.valueOf(pm.getApplicationLabel(appInfo)) : packageName;
                                            }

                                            // With three or more parts the last part is taken, so
                                            // "a##b##c##d" yields "d". With exactly two parts
                                            // userNotName stays null.
                                            if (itemParts.length >= 3) {
                                                userNotName = itemParts[itemParts.length - 1];
                                            }
                                            String finalFallback = applicationLabel;
                                            // A second pass over a copy of appList replaces the
                                            // label with the first matching entry's label. If
                                            // there is no match, or an exception stops the scan,
                                            // the label found above is kept.
                                            if (AllAppsFragment.appList != null) {
                                                try {
                                                    for (AppInfo eItem : new ArrayList<>(AllAppsFragment.appList)) {
                                                        if (eItem.packageName.equals(packageName)) {
                                                            finalFallback = eItem.label;
                                                            break;
                                                        }
                                                    }
                                                } catch (Exception e4) {
                                                }
                                            }
                                            appItems.add(new AppItem(packageName, className, finalFallback, userNotName, rawItem));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Groups are added in map order, including headers that ended up with no apps.
                finalCategoryList.addAll(categoryGroups.values());
                Handler mainHandler = fragment.mainHandler;
                // Without a mainHandler the built list is discarded.
                if (mainHandler != null) {
                    mainHandler.post(new SwitchTask(fragment, 18, finalCategoryList));
                    break;
                }
                break;
            case 1:

                CategoryFragment fragment1 = this.host;
                if (fragment1.appList != null && fragment1.isViewReady()) {

                    int childCount1 = fragment1.appList.getChildCount();
                    for (int i = 0; i < childCount1; i++) {
                        View child = fragment1.appList.getChildAt(i);
                        if (child != null) {
                            // Any running animation is cancelled before the start values are
                            // reset, so it cannot keep driving alpha or translation.
                            child.animate().cancel();
                            child.setAlpha(0.0f);
                            child.setTranslationY(250.0f);
                            // Each child waits 15 ms more than the previous one, up to 250 ms.
                            // Child 10 starts after 150 ms, while child 17 (255 ms) and every
                            // child after it start at 250 ms.
                            long delay = i * 15;
                            if (delay > 250) {
                                delay = 250;
                            }
                            child.animate().alpha(1.0f).translationY(0.0f).setDuration(400L).setStartDelay(delay).setInterpolator(new DecelerateInterpolator(1.8f)).start();
                        }
                    }
                    break;
                }
                break;
            case 2:

                CategoryFragment fragment2 = this.host;
                if (fragment2.appList != null && fragment2.isViewReady()) {

                    int childCount2 = fragment2.appList.getChildCount();
                    for (int i2 = 0; i2 < childCount2; i2++) {
                        View child2 = fragment2.appList.getChildAt(i2);
                        if (child2 != null) {
                            // Mode 2 stops any animation and sets the finished state straight
                            // away: fully opaque, with no offset.
                            child2.animate().cancel();
                            child2.setAlpha(1.0f);
                            child2.setTranslationY(0.0f);
                        }
                    }
                    return;
                }
                return;
            default:

                CategoryFragment fragment3 = this.host;
                // The refresh runs only when the view is ready and a host context exists.
                if (fragment3.isViewReady() && fragment3.getHostContext() != null) {
                    UiHelpers.refreshUi(fragment3.activity);
                }
                return;
        }
    }
}
