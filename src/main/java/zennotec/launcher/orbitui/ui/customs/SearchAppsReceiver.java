/*
 * Forwards broadcasts to a RecentAppsFragment in one of two ways, chosen by mode. In mode 0, the
 * search_apps_update action goes to the static RecentAppsFragment.updateSearchApps, and any other
 * action calls refreshApps on the fragment. Every other mode posts ReceiverTask(this, 15) to the
 * UI thread through fragment.getActivity(), and does nothing when getActivity() returns null.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import tasks.ReceiverTask;

public final class SearchAppsReceiver extends BroadcastReceiver {
    public final int mode;
    public final RecentAppsFragment fragment;

    public SearchAppsReceiver(RecentAppsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                if ("search_apps_update".equals(intent.getAction())) {
                    RecentAppsFragment.updateSearchApps(context);
                } else {
                    fragment.refreshApps();
                }
                return;
            default: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ReceiverTask(this, 15));
                }
                return;
            }
        }
    }
}
