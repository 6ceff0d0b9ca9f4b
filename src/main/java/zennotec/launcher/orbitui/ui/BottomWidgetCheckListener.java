/*
 * Saves the bottom widget choice from a radio group as both a type number and a boolean. It then
 * sends a local load_top_bottom broadcast and posts DispatchRunnable mode 20 after 300 ms.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.os.Handler;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dialogs.ThemedDialog;

public final class BottomWidgetCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsPage page;
    public final ThemedDialog listener;

    public BottomWidgetCheckListener(SettingsPage page, ThemedDialog listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only that one checked id maps to type 2; any other id, including -1 when the group is
        // cleared, maps to type 1.
        int mode = i == 2131297144 ? 2 : 1;
        SettingsPage page = this.page;
        MainActivity.getSharedPreferences(page.activity).edit().putInt("bottom_widget_type", mode).apply();
        MainActivity.getSharedPreferences(page.activity).edit().putBoolean("use_bottom_widget_two", mode == 2).apply();
        LocalBroadcastManager.getInstance(page.activity).sendBroadcast(new Intent("load_top_bottom"));
        new Handler().postDelayed(new DispatchRunnable(this, 20), 300L);
    }
}
