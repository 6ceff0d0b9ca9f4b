/*
 * Stores a sound-related choice from one of three radio groups, chosen by mode. Mode 0 saves
 * whether the voice assistant is male. Mode 1 sets the utility sound and plays it at once as a
 * preview. Any other mode sets the click sound without playing it. The same checked ids are
 * matched in every mode, and modes 1 and the default map each id to the same index.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final SettingsPage page;

    public SettingsRadioListener(SettingsPage page, int i) {
        this.mode = i;
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (this.mode) {
            // Only the first two ids matter here: the first stores true, the second false; any
            // other id saves nothing.
            case 0: {
                SettingsPage settingsPage = this.page;
                switch (checkedId) {
                    case 2131297137:
                        MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", true).apply();
                        return;
                    case 2131297138:
                        MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", false).apply();
                }
                return;
            }
            case 1: {
                SettingsPage settingsPage = this.page;
                switch (checkedId) {
                    // The ids in order select sound indices 0 to 4, and the sixth selects
                    // UiHelpers.noSoundIndex.
                    case 2131297137:
                        UiHelpers.setUtilSoundEffect(settingsPage.activity, 0);
                        // Each choice is saved first and then played, so every selection gives an
                        // immediate preview.
                        UiHelpers.playUtilSound(settingsPage.activity);
                        return;
                    case 2131297138:
                        UiHelpers.setUtilSoundEffect(settingsPage.activity, 1);
                        UiHelpers.playUtilSound(settingsPage.activity);
                        return;
                    case 2131297139:
                        UiHelpers.setUtilSoundEffect(settingsPage.activity, 2);
                        UiHelpers.playUtilSound(settingsPage.activity);
                        return;
                    case 2131297140:
                        UiHelpers.setUtilSoundEffect(settingsPage.activity, 3);
                        UiHelpers.playUtilSound(settingsPage.activity);
                        return;
                    case 2131297141:
                        UiHelpers.setUtilSoundEffect(settingsPage.activity, 4);
                        UiHelpers.playUtilSound(settingsPage.activity);
                        return;
                    case 2131297142:
                        UiHelpers.setUtilSoundEffect(settingsPage.activity, UiHelpers.noSoundIndex);
                        UiHelpers.playUtilSound(settingsPage.activity);
                }
                // An unmatched id, such as -1 when the group is cleared, neither saves nor plays
                // anything.
                return;
            }
            // Same id-to-index mapping as mode 1, but the click sound is only saved, with no
            // preview.
            default: {
                SettingsPage settingsPage = this.page;
                switch (checkedId) {
                    case 2131297137:
                        UiHelpers.setClickSoundEffect(settingsPage.activity, 0);
                        return;
                    case 2131297138:
                        UiHelpers.setClickSoundEffect(settingsPage.activity, 1);
                        return;
                    case 2131297139:
                        UiHelpers.setClickSoundEffect(settingsPage.activity, 2);
                        return;
                    case 2131297140:
                        UiHelpers.setClickSoundEffect(settingsPage.activity, 3);
                        return;
                    case 2131297141:
                        UiHelpers.setClickSoundEffect(settingsPage.activity, 4);
                        return;
                    case 2131297142:
                        UiHelpers.setClickSoundEffect(settingsPage.activity, UiHelpers.noSoundIndex);
                }
                return;
            }
        }
    }
}
