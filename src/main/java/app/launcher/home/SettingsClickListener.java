/*
 * Maps a quick settings tap to an action by a code fixed at construction. Codes 0 and 7 trigger
 * the power action, 1 and 8 the notification action, and 2 or any unlisted code the lock action.
 * Codes 4 to 6 show the do-not-disturb hint. Code 3 plays the util sound, calls
 * HomeFragment2.animateWidgets with false, and then starts VoiceAssistant from the fragment. The
 * three trigger methods fall back to a confirm dialog when the accessibility service is off.
 */
package app.launcher.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class SettingsClickListener implements View.OnClickListener{
    public final QuickSettingsFragment fragment;
    public final int action;

    public SettingsClickListener(QuickSettingsFragment fragment, int action){
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (action){
            case 0:
                QuickSettingsFragment.triggerPowerAction(fragment);
                break;
            case 1:
                QuickSettingsFragment.triggerNotificationAction(fragment);
                break;
            case 2:
                QuickSettingsFragment.triggerLockAction(fragment);
                break;
            case 3:
                UiHelpers.playUtilSound(fragment.activity);
                HomeFragment2.animateWidgets(false);
                fragment.startActivity(new Intent(fragment.activity, VoiceAssistant.class));
                break;
            case 4:
                fragment.showDndHint();
                break;
            case 5:
                fragment.showDndHint();
                break;
            case 6:
                fragment.showDndHint();
                break;
            case 7:
                QuickSettingsFragment.triggerPowerAction(fragment);
                break;
            case 8:
                QuickSettingsFragment.triggerNotificationAction(fragment);
                break;
            default:
                QuickSettingsFragment.triggerLockAction(fragment);
        }
    }
}
