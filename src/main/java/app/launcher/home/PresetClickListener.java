/*
 * Runs one of two actions on the color settings screen. Action 0 saves the current three colors as
 * one preset string, appends it to the "|||"-separated list under "user_color_presets", shows a
 * toast and rebuilds the list. Any other action generates a random bright scheme, saves each part
 * through UiHelpers and refreshes the fragment.
 */
package app.launcher.home;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

import java.util.Random;

public final class PresetClickListener implements View.OnClickListener {
    public final int action;
    public final ColorSettingsFragment owner;

    public PresetClickListener(ColorSettingsFragment colorSettingsFragment, int i) {
        this.action = i;
        this.owner = colorSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ColorSettingsFragment colorSettingsFragment = this.owner;
                Object[] objArr = new Object[1];
                int color1 = UiHelpers.getColor1(colorSettingsFragment.activity);
                int color2 = UiHelpers.getColor2(colorSettingsFragment.activity);
                int color3 = UiHelpers.getColor3(colorSettingsFragment.activity);
                StringBuilder sb = new StringBuilder();
                // Masking with 0xFFFFFF drops the alpha byte, so 0x80112233 is written as
                // "#112233" and a preset never stores transparency.
                objArr[0] = Integer.valueOf(color1 & 16777215);
                // Preset format: "#RRGGBB//#RRGGBB//#RRGGBB"
                String string = sb.append(String.format("#%06X", objArr)).append("//")
                        .append(String.format("#%06X", Integer.valueOf(color2 & 16777215))).append("//")
                        .append(String.format("#%06X", Integer.valueOf(color3 & 16777215))).toString();
                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(colorSettingsFragment.activity);
                String string2 = sharedPreferences.getString("user_color_presets", "");
                // With no stored presets, the new entry is written alone so the list has no
                // leading "|||"; otherwise an existing "A" plus a new "B" becomes "A|||B".
                if (!string2.isEmpty()) {
                    string = string2 + "|||" + string;
                }
                sharedPreferences.edit().putString("user_color_presets", string).apply();
                Toast.makeText(colorSettingsFragment.activity, colorSettingsFragment.getString(2131821337), Toast.LENGTH_SHORT).show();
                colorSettingsFragment.buildAppList();
                break;
            default:
                ColorSettingsFragment colorSettingsFragment2 = this.owner;
                Random random = new Random();
                // nextInt(360) gives whole hues from 0 to 359. Saturation falls in [0.88, 1.0) and
                // value in [0.95, 1.0), which keeps the primary vivid and light.
                float hue = random.nextInt(360);
                float saturation = (random.nextFloat() * 0.12f) + 0.88f;
                float value = (random.nextFloat() * 0.05f) + 0.95f;
                // Secondary and accent hues follow the primary hue at a small random offset
                int primary = Color.HSVToColor(new float[]{hue, saturation, value});
                // For example, hue 350 with an offset of 5 gives (350 + 20 + 5) % 360 = 15; the
                // modulo wraps hues that pass 360. The accent below works the same way, starting
                // 40 degrees on.
                int secondary = Color.HSVToColor(new float[]{(20.0f + hue + random.nextInt(15)) % 360.0f, (random.nextFloat() * 0.15f) + 0.85f, (random.nextFloat() * 0.08f) + 0.92f});
                int accent = Color.HSVToColor(new float[]{(hue + 40.0f + random.nextInt(15)) % 360.0f, (random.nextFloat() * 0.15f) + 0.80f, (random.nextFloat() * 0.08f) + 0.90f});
                // The background is saved at alpha 220, while primary is saved from the same base
                // color at full alpha 255.
                UiHelpers.saveBackgroundColor(colorSettingsFragment2.activity, UiHelpers.withAlpha(primary, 220));
                UiHelpers.saveAccentTextColor(colorSettingsFragment2.activity, UiHelpers.contrastColor(accent));
                UiHelpers.saveAccentColor(colorSettingsFragment2.activity, accent);
                UiHelpers.savePrimaryColor(colorSettingsFragment2.activity, UiHelpers.withAlpha(primary, 255));
                UiHelpers.saveSecondaryColor(colorSettingsFragment2.activity, secondary);
                colorSettingsFragment2.refreshAll();
                break;
        }
    }
}
