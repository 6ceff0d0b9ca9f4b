/*
 * Runs widget page work selected by mode. Mode 0 is a guarded reload of the home widget list
 * followed by an adapter notify, and mode 1 reloads the list with no checks. Mode 2 collects
 * installed widget providers grouped by app and hands the sorted groups to the UI thread. Any
 * other mode opens the widget menu toward the lower right of the screen.
 */
package app.launcher.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.Iterator;

public final class WidgetLoadRunnable implements java.lang.Runnable {
    public final int mode;
    public final WidgetPageFragment owner;

    public WidgetLoadRunnable(WidgetPageFragment widgetPageFragment, int i) {
        this.mode = i;
        this.owner = widgetPageFragment;
    }

    @Override
    public void run() {
        android.appwidget.AppWidgetProviderInfo appWidgetProviderInfo;
        WidgetPageFragment widgetPageFragment = this.owner;
        switch (this.mode) {
            case 0:
                // The delayed reload is skipped once isAdded() is false or the activity is gone.
                if (!widgetPageFragment.isAdded() || widgetPageFragment.activity == null) {
                    return;
                }
                android.util.Log.d("WidgetPage", "Reloading home widgets after delay");
                widgetPageFragment.setupWidgetList();
                zennotec.launcher.orbitui.ui.AppListAdapter widgetAdapter = widgetPageFragment.widgetAdapter;
                // setupWidgetList has already run; the notify is skipped only when no adapter
                // exists.
                if (widgetAdapter != null) {
                    widgetAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                // Unlike mode 0 and the menu branch, this runs without isAdded or activity checks.
                widgetPageFragment.setupWidgetList();
                return;
            case 2:
                java.util.List<android.appwidget.AppWidgetProviderInfo> arrayList = new java.util.ArrayList<>();
                try {
                    // If the provider query fails, the list stays empty and an empty result is
                    // posted below.
                    arrayList = zennotec.launcher.orbitui.ui.MyApplication.appWidgetManager.getInstalledProviders();
                } catch (Exception e) {
                    android.util.Log.e("WidgetLoad", "Failed to fetch installed widgets", e);
                }
                // Keyed by package name, so every widget from one app lands in that app's single
                // AppEntry.
                java.util.Map<String, AppEntry> hashMap = new java.util.HashMap<>();
                Iterator<AppWidgetProviderInfo> it = arrayList.iterator();
                while (it.hasNext()) {
                    try {
                        appWidgetProviderInfo = it.next();
                        String packageName = appWidgetProviderInfo.provider.getPackageName();
                        AppEntry appEntry = hashMap.get(packageName);
                        if (appEntry == null) {
                            android.graphics.drawable.Drawable loadIcon;
                            String appLabel;
                            try {
                                PackageManager packageManager = widgetPageFragment.activity.getPackageManager();
                                // The entry's icon and label come from the app. If this lookup
                                // throws, the provider's own icon at density 160 and its label are
                                // used instead.
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                loadIcon = applicationInfo.loadIcon(packageManager);
                                appLabel = applicationInfo.loadLabel(packageManager).toString();
                            } catch (Exception unused) {
                                loadIcon = appWidgetProviderInfo.loadIcon(widgetPageFragment.activity, 160);
                                appLabel = appWidgetProviderInfo.loadLabel(widgetPageFragment.activity.getPackageManager());
                            }
                            AppEntry appEntry2 = new AppEntry();
                            appEntry2.entries = new java.util.ArrayList<>();
                            appEntry2.title = appLabel;
                            appEntry2.icon = loadIcon;
                            hashMap.put(packageName, appEntry2);
                            appEntry = appEntry2;
                        }
                        android.graphics.drawable.Drawable loadPreviewImage = appWidgetProviderInfo.loadPreviewImage(widgetPageFragment.activity, 0);
                        android.graphics.drawable.Drawable loadIcon2 = appWidgetProviderInfo.loadIcon(widgetPageFragment.activity, 160);
                        String widgetLabel = appWidgetProviderInfo.loadLabel(widgetPageFragment.activity.getPackageManager());
                        // Size text converts the pixel fields to dp, e.g. 250 and 110 at density 1
                        // give "250dp x 110dp".
                        float density = widgetPageFragment.activity.getResources().getDisplayMetrics().density;
                        // For example, minWidth 331 at density 2.75 is 120.36, which Math.round
                        // makes 120dp.
                        String str = Math.round(appWidgetProviderInfo.minWidth / density) + "dp x " + Math.round(appWidgetProviderInfo.minHeight / density) + "dp";
                        java.util.ArrayList<WidgetItem> arrayList2 = appEntry.entries;
                        // A provider without a preview image shows its icon instead.
                        if (loadPreviewImage == null) {
                            loadPreviewImage = loadIcon2;
                        }
                        WidgetItem widgetItem = new WidgetItem();
                        widgetItem.info = appWidgetProviderInfo;
                        widgetItem.preview = loadPreviewImage;
                        widgetItem.icon = loadIcon2;
                        widgetItem.label = widgetLabel != null ? widgetLabel : "Unnamed Widget";
                        widgetItem.size = str;
                        arrayList2.add(widgetItem);
                    } catch (Exception e2) {
                        android.util.Log.w("WidgetModel", "Widget skipped due to load error", e2);
                    }
                }
                // HashMap values have no set order, so the list is sorted with SortComparator(13)
                // before it is handed on.
                java.util.ArrayList<AppEntry> arrayList3 = new java.util.ArrayList<>(hashMap.values());
                Collections.sort(arrayList3, new sorting.SortComparator(13));
                // Results are handed to the UI thread only if getActivity() is non-null and isAdded() is true;
                // otherwise the work is dropped.
                if (widgetPageFragment.getActivity() == null || !widgetPageFragment.isAdded()) {
                    return;
                }
                // runOnUiThread passes the sorted entries to SwitchTask code 23 on the UI thread,
                // which lets this branch itself run off the main thread.
                widgetPageFragment.getActivity().runOnUiThread(new app.ops.SwitchTask(widgetPageFragment, 23, arrayList3));
                return;
            default:
                if (!widgetPageFragment.isAdded() || widgetPageFragment.getActivity() == null) {
                    return;
                }
                // The menu point is 85% of width and 55% of height as floats; for example, 1080 by
                // 2400 gives 918.0 and 1320.0, and dividing by 100.0f keeps any fraction.
                widgetPageFragment.showWidgetMenu(widgetPageFragment.getActivity(), widgetPageFragment.homeIcon, (widgetPageFragment.getResources().getDisplayMetrics().widthPixels * 85) / 100.0f, (widgetPageFragment.getResources().getDisplayMetrics().heightPixels * 55) / 100.0f);
                return;
        }
    }
}
