/*
 * Broadcast receiver for the widget page. Mode 0 refreshes the widget adapter at once, and any
 * other mode posts a ViewRefreshRunnable one second later.
 */
package app.launcher.home;

public final class WidgetUpdateReceiver extends android.content.BroadcastReceiver {
    public WidgetUpdateReceiver(WidgetPageFragment widgetPageFragment, int i) {
        this.mode = i;
        this.owner = widgetPageFragment;
    }

    public final int mode;
    public final WidgetPageFragment owner;

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        WidgetPageFragment widgetPageFragment = this.owner;
        switch (this.mode) {
            case 0:
                zennotec.launcher.orbitui.ui.AppListAdapter widgetAdapter = widgetPageFragment.widgetAdapter;
                if (widgetAdapter != null) {
                    // Nothing is refreshed while the adapter is still null.
                    widgetAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                // The new Handler binds to the looper of the thread running onReceive, so the
                // refresh runs on that thread after 1000 ms.
                new android.os.Handler().postDelayed(new ViewRefreshRunnable(widgetPageFragment, 0), 1000L);
                return;
        }
    }
}
