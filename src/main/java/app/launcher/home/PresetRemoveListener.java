/*
 * Deletes a user color preset when its dialog button is pressed. The stored list is read, the
 * entry equal to presetName is removed, the rest is joined with "|||" and written back, and the
 * list view is rebuilt.
 */
package app.launcher.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

import java.util.ArrayList;

public final class PresetRemoveListener implements DialogInterface.OnClickListener {
    public final ColorSettingsFragment owner;
    public final String presetName;

    public PresetRemoveListener(ColorSettingsFragment colorSettingsFragment, String str) {
        this.owner = colorSettingsFragment;
        this.presetName = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ColorSettingsFragment colorSettingsFragment = this.owner;
        androidx.fragment.app.FragmentActivity activity = colorSettingsFragment.activity;
        ArrayList presets = UiHelpers.getUserColorPresets(activity);
        // ArrayList.remove(Object) drops only the first equal entry, so a duplicated preset loses
        // one copy; a name that is not found changes nothing.
        presets.remove(this.presetName);
        SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(activity);
        // When the last preset is removed, the list joins to an empty string, and that empty
        // string is what gets stored.
        String strJoin = TextUtils.join("|||", presets);
        sharedPreferences.edit().putString("user_color_presets", strJoin).apply();
        colorSettingsFragment.buildAppList();
    }
}
