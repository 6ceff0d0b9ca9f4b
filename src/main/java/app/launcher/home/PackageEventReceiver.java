package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ops.SwitchTask;

/**
 * kind=0: handles a broadcast carrying a package name on the UI thread.
 * kind=1: reloads the home icons.
 */
public final class PackageEventReceiver extends BroadcastReceiver {
    public final int kind;
    public final HomeFragment owner;

    public PackageEventReceiver(HomeFragment owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        HomeFragment a = owner;
        switch (kind) {
            case 0: {
                // Intents without a "package_name" extra are ignored.
                if (intent == null || !intent.hasExtra("package_name")) return;
                String pkg = intent.getStringExtra("package_name");
                if (a.getActivity() == null) return;

                // The package name is handed to SwitchTask on the activity's UI thread, and is
                // skipped when getActivity() returns null.
                a.getActivity().runOnUiThread(new SwitchTask(this, 21, pkg));
                return;
            }
            case 1: {
                // Nothing is reloaded when context is null or isAdded() is false.
                if (context == null || !a.isAdded()) return;
                a.reloadHomeIcons();
                return;
            }
        }
    }
}
