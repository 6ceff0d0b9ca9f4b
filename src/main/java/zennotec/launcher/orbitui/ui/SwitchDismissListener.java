/*
 * Dismiss listener of the settings page's double-tap-lock consent dialog (SettingsToggleListener2
 * action 3). Unless the user went on to the accessibility settings (page.pendingAccessibilityEnable,
 * checked again in SettingsPage.onResume) or the service already runs, closing the dialog turns the
 * switch off again; its listener then stores "double_tap_lock_enabled" as false.
 */
package zennotec.launcher.orbitui.ui;

import android.content.DialogInterface;
import android.widget.Switch;

public final class SwitchDismissListener implements DialogInterface.OnDismissListener {
    public final SettingsPage page;
    public final Switch toggle;
    public final int kind;

    public SwitchDismissListener(SettingsPage page, Switch toggle, int kind) {
        this.page = page;
        this.toggle = toggle;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (page.pendingAccessibilityEnable || SettingsPage.isAccessibilityServiceEnabled(page)) {
            return;
        }
        if (toggle != null && toggle.isChecked()) {
            toggle.setChecked(false);
        }
    }
}
