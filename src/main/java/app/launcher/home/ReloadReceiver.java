/*
 * Reacts to broadcasts concerning the app list in AllAppsFragment, with the option given at
 * construction picking one of four reactions for that receiver. The reactions are a plain reload
 * of the apps, a restyle with a fresh typeface and theme, a full reload after emptying the AppInfo
 * cache, and, for any other option, a redraw of the list.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.SpeechTask;
import tasks.UiTask;

public final class ReloadReceiver extends BroadcastReceiver {
    public final int option;
    public final AllAppsFragment owner;

    public ReloadReceiver(AllAppsFragment allAppsFragment, int selected) {
       this.option = selected;
        this.owner = allAppsFragment;

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final AllAppsFragment owner1 = this.owner;

        switch (option) {
            // Reloads with false; only the option 2 branch passes true, and it does so after
            // emptying the cache.
            case 0: {
                owner1.loadApps(false);
            }
            break;

            case 1: {
                AllAppsFragment.appTypeface = UiHelpers.getAppTypeface(context);
                AllAppsFragment.applyTheme(context);

                // The redraw task is posted only when the adapter, the recycler view and the host
                // activity all exist; otherwise only the static typeface and the theme change.
                if (AllAppsFragment.adapter != null &&
                        AllAppsFragment.appRecyclerView != null &&
                        owner1.getActivity() != null) {
                    owner1.getActivity()
                            .runOnUiThread(new UiTask(4));
                }

            }
            break;

            case 2: {
                AllAppsFragment.appTypeface = UiHelpers.getAppTypeface(context);

                // The cache and its timestamp are reset together inside the lock, so code
                // synchronizing on AppInfo.cacheLock never sees one cleared without the other.
                synchronized (AppInfo.cacheLock) {
                    AppInfo.cache = null;
                    AppInfo.cacheTime = 0L;
                }

                owner1.loadApps(true);
                AllAppsFragment.applyTheme(context);
            }
            break;

            default: {
                if (AllAppsFragment.adapter != null && owner1.getActivity() != null) {

                    // With or without the package_name extra, the list is redrawn so its badges
                    // show the new counts.
                    String packageName = intent.getStringExtra("package_name");

                    if (packageName != null) {
                        owner1.getActivity()
                                .runOnUiThread(
                                        new UiTask(5)
                                );
                    } else {
                        owner1.getActivity()
                                .runOnUiThread(
                                        new UiTask(5)
                                );
                    }

                }
            }
            break;
        }
    }
}
