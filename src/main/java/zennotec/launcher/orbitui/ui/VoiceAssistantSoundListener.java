/*
 * Saves the voice assistant sound switch state and shows the given radio group only while the
 * switch is on; when off it is set to GONE, so it takes no space.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class VoiceAssistantSoundListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsPage page;
    public final RadioGroup group;

    public VoiceAssistantSoundListener(SettingsPage page, RadioGroup group) {
        this.page = page;
        this.group = group;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        MainActivity.getSharedPreferences(page).edit().putBoolean("isVoiceAssistantSoundOn", on).apply();

        if (on) {
            group.setVisibility(View.VISIBLE);
        } else {
            group.setVisibility(View.GONE);
        }
    }
}
