/*
 * Timer task that switches to the UI thread of the SearchFragment held in owner.value and posts
 * MultiActionRunnable mode 4 there. If the fragment has no activity (it is detached), the tick is
 * skipped.
 */
package app.launcher.home;

import java.util.TimerTask;

import listeners.FragmentRef;

public final class RefreshTask extends TimerTask {

    public final FragmentRef owner;

    public RefreshTask(FragmentRef owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SearchFragment fragment = (SearchFragment) owner.value;
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new MultiActionRunnable(this, 4));
        }
    }

}
