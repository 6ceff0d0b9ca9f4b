/*
 * Broadcast receiver for the search screen whose behaviour is chosen by mode. Mode 0 posts a
 * StorageUsageTask on the UI thread. Mode 1 re-themes the screen and rebuilds the searchable app
 * list from AllAppsFragment.appList, minus hidden packages, under a fresh adapter. Any other mode
 * just refreshes the current adapter. It reads and writes SearchFragment's public fields and its
 * static searchBox and searchContainer, so it relies on the fragment's views already being
 * inflated.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import app.settings.StorageUsageTask;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

// Search screen broadcast receiver
public final class ThemeReceiver extends BroadcastReceiver {

    private final int mode;
    public final SearchFragment fragment;

    public ThemeReceiver(SearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                // Skipped until the fragment has an adapter and is attached to an activity.
                if (fragment.resultAdapter != null && fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new StorageUsageTask(this, 1));
                }
                break;

            case 1:
                // The typeface is only reapplied when the search box exists; the background update
                // below runs only when the search container exists.
                CustomEditText searchBox = SearchFragment.searchBox;
                if (searchBox != null) {
                    // Apply new typeface to all views
                    Typeface newTypeface = UiHelpers.getAppTypeface(context);
                    fragment.appTypeface = newTypeface;
                    SearchFragment.searchBox.setTypeface(newTypeface);
                    fragment.suggestionsTitle.setTypeface(fragment.appTypeface);
                    fragment.noResultsText.setTypeface(fragment.appTypeface);
                    fragment.headerText.setTypeface(fragment.appTypeface);
                    fragment.appsLabel.setTypeface(fragment.appTypeface);
                    fragment.settingsLabel.setTypeface(fragment.appTypeface);
                    fragment.wallpaperLabel.setTypeface(fragment.appTypeface);
                }

                // Update search container background
                final GradientDrawable searchBg = new GradientDrawable();

                // Stroke (border)
                int strokeWidth = fragment.screenWidth / 200;

                // For example, a 1080 px wide screen gives a 5 px border in the app's first theme
                // colour and a 108 px corner radius.
                searchBg.setStroke(strokeWidth, UiHelpers.getColor1(context));

                // Corner radius
                searchBg.setCornerRadius(fragment.screenWidth * 10 / 100);
                if (SearchFragment.searchContainer != null) {
                    SearchFragment.searchContainer.setBackground(searchBg);
                }

                // These early exits leave the list half rebuilt. A null allApps stops after
                // filteredApps has already been cleared, and a null appList leaves allApps empty;
                // in each case no new adapter is created.
                if (fragment.filteredApps == null) break;

                // Clear existing data
                fragment.filteredApps.clear();

                // Clear previous data
                if (fragment.allApps == null) break;

                fragment.allApps.clear();

                // Get updated app list
                ArrayList<AppInfo> FreshApps = AllAppsFragment.appList;
                if (FreshApps == null) break;

                // Add all fresh apps to search list
                fragment.allApps.addAll(FreshApps);

                // Remove hidden apps from search list
                ArrayList<String> HiddenApps = new ArrayList<String>();
                // The hidden list is copied into a local ArrayList before the removal loop runs
                // over it.
                HiddenApps.addAll(UiHelpers.getHiddenApps(context));

                // Each hidden package name is checked against the whole app list, ignoring case,
                // so the cost is the number of hidden names times the number of apps. The
                // iterator's remove keeps the scan valid while entries are dropped.
                for (int i = 0; i < HiddenApps.size(); i++) {
                    Iterator<AppInfo> appIterator = fragment.allApps.iterator();
                    while (appIterator.hasNext()) {
                        AppInfo app = appIterator.next();
                        if (app.packageName.equalsIgnoreCase(HiddenApps.get(i))) {
                            appIterator.remove();
                        }
                    }
                }

                // Create new adapter instance
                fragment.resultsView.setAdapter(null);
                // The new adapter is bound to filteredApps, which was cleared above, so results
                // start empty until the next filter fills them. Text-only mode is read fresh here,
                // so a change to that setting takes effect on this rebuild.
                fragment.resultAdapter = new AppResultAdapter(fragment, context, fragment.filteredApps, UiHelpers.getTextOnlyMode(context));
                fragment.resultsView.setAdapter(fragment.resultAdapter);

                break;

            default:
                // Update adapter when app list changes
                RecyclerView.Adapter adapter = fragment.resultAdapter;
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
        }
    }

}
