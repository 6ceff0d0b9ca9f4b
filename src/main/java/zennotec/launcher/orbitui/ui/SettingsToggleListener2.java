/*
 * Handles checked-state changes for settings switches, and the action fixed at construction picks
 * which setting the switch controls. Actions 0–4 treat the target as a SettingsPage, store the new
 * state through SharedPreferences or UiHelpers, then refresh, show or hide the launcher UI that
 * depends on it. Any other action treats the target as an IconPackActivity and toggles adaptive
 * icons. The target's type must match the action, because each branch casts it without checking.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import base.BaseActivity;

public final class SettingsToggleListener2 implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Chooses the switch branch in onCheckedChanged and never changes after construction.
     */
    public final int action;
    public final BaseActivity target;

    public SettingsToggleListener2(BaseActivity target, int action)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        BaseActivity target = this.target;
        switch (action)
        {
            case 0:
                SettingsPage settingsPage = (SettingsPage) target;
                SettingsPage settingsPage2 = settingsPage.activity;
                boolean initialized = UiHelpers.isInitialized;

                SharedPreferences prefs = MainActivity.getSharedPreferences(settingsPage2);
                if (isChecked)
                {
                    // The flag is stored as the strings "yes" and "no", not as a boolean, so
                    // anything reading isNewAppsEnabled must compare strings.
                    prefs.edit().putString("isNewAppsEnabled", "yes").apply();
                } else
                {
                    prefs.edit().putString("isNewAppsEnabled", "no").apply();
                }
                // Runs after the write in both branches, so the new-apps list is refreshed on
                // every toggle, not just when enabling.
                RecentAppsFragment.refreshNewApps(settingsPage.activity);
                break;
            case 1:
                SettingsPage settingsPage3 = (SettingsPage) target;
                if (isChecked)
                {
                    UiHelpers.setDelayedReloadEnabled(settingsPage3.activity, true);
                } else
                {
                    UiHelpers.setDelayedReloadEnabled(settingsPage3.activity, false);
                }
                // After the setting is stored, dispatches code 19 on this listener one second
                // later through a Handler on the calling thread's looper.
                new Handler().postDelayed(new DispatchRunnable(this, 19), 1000);
                break;
            case 2:
                SettingsPage settingsPage4 = (SettingsPage) target;
                if (isChecked)
                {
                    UiHelpers.setQuickPanelEnabled(settingsPage4.activity, true);
                } else
                {
                    UiHelpers.setQuickPanelEnabled(settingsPage4.activity, false);
                }
                // quickPanelView is a static field that can be null before the panel exists. The
                // panel shows while the option is on and is hidden while it is off.
                if (RecentAppsFragment.quickPanelView != null)
                {
                    RecentAppsFragment.quickPanelView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
                SettingsPage settingsPage5 = (SettingsPage) target;
                if (isChecked)
                {
                    // Double-tap lock needs API 28 or newer. On older versions a toast explains
                    // this and the switch is unchecked again, which calls this listener with
                    // isChecked false and so stores false.
                    if (Build.VERSION.SDK_INT >= 28)
                    {
                        // If the accessibility service is already on, the preference is saved at
                        // once; otherwise a permission dialog is built first.
                        if (SettingsPage.isAccessibilityServiceEnabled(settingsPage5.activity))
                        {
                            MainActivity.getSharedPreferences(settingsPage5.activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                        } else
                        {
                            Switch toggle = settingsPage5.doubleTapLockSwitch;
                            Dialog permissionDialog = new Dialog(settingsPage5.activity);
                            // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested
                            // before setContentView.
                            permissionDialog.requestWindowFeature(1);
                            permissionDialog.setContentView(R.layout.custom_dialog_ok_cancel_one_check_dim_background);
                            if (permissionDialog.getWindow() != null)
                            {
                                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                // The dialog is 90% of the screen width, for example 1080 px gives
                                // 972 px, and its height wraps the content.
                                int width = (int) ((double) settingsPage5.getResources().getDisplayMetrics().widthPixels * 0.9);
                                permissionDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            ConstraintLayout root = (ConstraintLayout) permissionDialog.findViewById(R.id.parent);
                            TextView hint = (TextView) permissionDialog.findViewById(R.id.hint);
                            TextView message = (TextView) permissionDialog.findViewById(R.id.message);
                            CheckBox checkbox = (CheckBox) permissionDialog.findViewById(R.id.checkbox);
                            Button okButton = (Button) permissionDialog.findViewById(R.id.okButton);
                            Button cancelButton = (Button) permissionDialog.findViewById(R.id.cancelButton);
                            // The corner radius is 3% of screenWidth using integer math, for
                            // example 1080 * 3 / 100 = 32.
                            root.setBackground(UiHelpers.roundedBackground(settingsPage5.activity, settingsPage5.screenWidth * 3 / 100, true));
                            hint.setTypeface(UiHelpers.getTypeface(settingsPage5.activity));
                            message.setTypeface(UiHelpers.getTypeface(settingsPage5.activity));
                            checkbox.setTypeface(UiHelpers.getTypeface(settingsPage5.activity));
                            okButton.setTypeface(UiHelpers.getTypeface(settingsPage5.activity));
                            cancelButton.setTypeface(UiHelpers.getTypeface(settingsPage5.activity));
                            okButton.setBackground(UiHelpers.primaryButtonBackground(settingsPage5.activity));
                            cancelButton.setBackground(UiHelpers.secondaryButtonBackground(settingsPage5.activity));
                            checkbox.setOnCheckedChangeListener(new ToggleAnimationListener(2));
                            okButton.setOnClickListener(new DialogClickListener(settingsPage5, checkbox, permissionDialog, 2));
                            cancelButton.setOnClickListener(new DismissClickListener(permissionDialog, 7));
                            // The same switch read above is passed to the dismiss listener, so
                            // closing the dialog reaches the page's double-tap toggle.
                            permissionDialog.setOnDismissListener(new SwitchDismissListener(settingsPage5, toggle, 0));
                            permissionDialog.show();
                            // The preference becomes true as soon as the dialog is shown, before
                            // the user answers it.
                            MainActivity.getSharedPreferences(settingsPage5.activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                        }
                    } else
                    {
                        Toast.makeText(settingsPage5.activity, settingsPage5.getString(R.string.double_tap_not_supported), Toast.LENGTH_SHORT).show();
                        buttonView.setChecked(false);
                    }
                } else
                {
                    MainActivity.getSharedPreferences(settingsPage5.activity).edit().putBoolean("double_tap_lock_enabled", false).apply();
                }
                break;
            case 4:
                SettingsPage settingsPage6 = (SettingsPage) target;
                if (isChecked)
                {
                    UiHelpers.setIconOptionEnabled(settingsPage6.activity, true);
                } else
                {
                    UiHelpers.setIconOptionEnabled(settingsPage6.activity, false);
                }
                RecentAppsFragment.refreshIcons(settingsPage6.activity);
                break;
            default:
                // Any action above 4, or a negative one, lands here. It stores is_adaptive_icon,
                // resets the icon pack to "default_app", reloads the previews and sets the
                // applyOnStop flag.
                IconPackActivity iconPackActivity = (IconPackActivity) target;
                IconPackActivity iconPackActivity2 = iconPackActivity.activity;
                boolean initializedState = UiHelpers.isInitialized;

                MainActivity.getSharedPreferences(iconPackActivity2).edit().putBoolean("is_adaptive_icon", isChecked).apply();
                UiHelpers.setIconPack(iconPackActivity.activity, "default_app");
                iconPackActivity.loadPreviewIcons();
                iconPackActivity.applyOnStop = true;
                break;
        }
    }
}
