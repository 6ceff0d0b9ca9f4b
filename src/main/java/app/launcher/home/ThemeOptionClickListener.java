/*
 * Handles clicks on ColorSettingsFragment's colour options, with the action code fixed at
 * construction choosing the work. Code 0 reads the wallpaper colours and, from their primary
 * colour, derives a bright primary and a hue-shifted secondary, which it saves as theme colours.
 * It then hides the fragment's optionalButton and posts a delayed task. Codes 1 and 2 and any
 * other value open the fragment's colour picker for colour 1, 2 or 3, starting from the saved
 * colour.
 */
package app.launcher.home;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.TaskRunner;

import app.launcher.home.WallpaperHelper;

public final class ThemeOptionClickListener implements View.OnClickListener {
    public final int action;
    public final ColorSettingsFragment host;

    public ThemeOptionClickListener(ColorSettingsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                ColorSettingsFragment fragment = this.host;
                WallpaperColors colors = WallpaperHelper.extract(WallpaperManager.getInstance(fragment.activity));
                // Without wallpaper colours nothing changes and optionalButton stays visible.
                if (colors == null) return;
                // With no primary colour nothing is saved, but the button is still hidden and the
                // task still posted.
                if (colors.getPrimaryColor() != null) {
                    int baseColor = colors.getPrimaryColor().toArgb();
                    float[] hsv = new float[3];
                    Color.colorToHSV(baseColor, hsv);

                    // Saturation is raised by 30 percent and value by 20 percent, each clamped
                    // between a floor and 1: s = 0.5 becomes 0.75 and v = 0.8 becomes 0.96.
                    hsv[1] = Math.max(0.75f, Math.min(1.0f, hsv[1] * 1.3f));
                    hsv[2] = Math.max(0.9f, Math.min(1.0f, hsv[2] * 1.2f));
                    int primary = Color.HSVToColor(hsv);

                    float[] secondaryHsv = hsv.clone();
                    // Hue moves 30 degrees and wraps past 360, so 350 becomes 20. Value is scaled
                    // by 0.95 with a floor of 0.88, so 0.96 becomes 0.912.
                    secondaryHsv[0] = (secondaryHsv[0] + 30) % 360;
                    secondaryHsv[2] = Math.max(0.88f, Math.min(1.0f, secondaryHsv[2] * 0.95f));
                    int secondary = Color.HSVToColor(secondaryHsv);

                    // Alpha variants of the primary colour
                    int translucentPrimary = UiHelpers.withAlpha(primary, 200);
                    UiHelpers.withAlpha(primary, 130);
                    int opaquePrimary = UiHelpers.withAlpha(primary, 255);

                    UiHelpers.setColor1(fragment.activity, translucentPrimary);
                    UiHelpers.setPulseColor(fragment.activity, UiHelpers.shiftHue(secondary));
                    UiHelpers.setBackColor(fragment.activity, opaquePrimary);

                    UiHelpers.setColor2(fragment.activity, secondary);
                    UiHelpers.setColor3(fragment.activity, primary);
                }
                MainActivity.getBackgroundMode(fragment.activity);
                fragment.optionalButton.setVisibility(View.GONE);
                new Handler().postDelayed(new TaskRunner(this, 27), 500);
                break;
            }
            case 1: {
                ColorSettingsFragment fragment = this.host;
                fragment.showColorPickerDialog(1, UiHelpers.getColor1(fragment.activity));
                break;
            }
            case 2: {
                ColorSettingsFragment fragment = this.host;
                fragment.showColorPickerDialog(2, UiHelpers.getColor2(fragment.activity));
                break;
            }
            // Catches code 3 and every other code not matched above.
            default: {
                ColorSettingsFragment fragment = this.host;
                fragment.showColorPickerDialog(3, UiHelpers.getColor3(fragment.activity));
                break;
            }
        }
    }
}
