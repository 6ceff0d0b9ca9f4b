/*
 * Applies a color scheme picked on the color settings screen. The two stored color strings are
 * parsed into primary and secondary colors, and an accent is taken from the extra value or derived
 * from the others. Each color is saved through UiHelpers, auto color is switched off, and the
 * fragment refreshes only after every save has been issued. Mode 0 keeps the background opaque,
 * while every other mode saves it at alpha 180.
 */
package app.launcher.home;

import android.graphics.Color;
import android.view.View;

import zennotec.launcher.orbitui.ui.UiHelpers;

import java.io.Serializable;

public final class ColorSchemeClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final java.lang.String primaryKey;
    public final java.lang.String secondaryKey;
    public final ColorSettingsFragment owner;
    public final Serializable extra;

    /**
     * The extra must be a String[] when the mode is 0 and a String for any other mode, because
     * onClick casts it according to the mode.
     */
    public ColorSchemeClickListener(ColorSettingsFragment colorSettingsFragment, java.lang.String str, java.lang.String str2, Serializable serializable, int i) {
        this.mode = i;
        this.owner = colorSettingsFragment;
        this.primaryKey = str;
        this.secondaryKey = str2;
        this.extra = serializable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
                ColorSettingsFragment colorSettingsFragment = this.owner;
                int primary = UiHelpers.parseColor(-1, this.primaryKey);
                // The parsed primary takes the place that -1 held in the call above, so the
                // secondary parse is seeded from the primary rather than from a constant.
                int secondary = UiHelpers.parseColor(primary, this.secondaryKey);
                String[] strArr = (String[]) this.extra;
                // Only a third array element counts as accent text; arrays of length 0 to 2 go
                // straight to the derived accent.
                String accentText = strArr.length >= 3 ? strArr[2] : null;
                int accent;
                // Blank accent text such as "  " is treated the same as missing text.
                if (accentText != null && !accentText.trim().isEmpty()) {
                    accent = UiHelpers.parseColor(UiHelpers.deriveAccentColor(secondary), accentText);
                } else {
                    accent = UiHelpers.deriveAccentColor(secondary);
                }
                UiHelpers.saveBackgroundColor(colorSettingsFragment.activity, UiHelpers.withAlpha(primary, 255));
                UiHelpers.saveSecondaryColor(colorSettingsFragment.activity, secondary);
                UiHelpers.saveAccentColor(colorSettingsFragment.activity, accent);
                // The accent text color is computed from the final accent, so it follows whichever
                // branch chose that accent.
                UiHelpers.saveAccentTextColor(colorSettingsFragment.activity, UiHelpers.contrastColor(accent));
                UiHelpers.saveAutoColorEnabled(colorSettingsFragment.activity, false);
                UiHelpers.savePrimaryColor(colorSettingsFragment.activity, primary);
                colorSettingsFragment.refreshAll();
                break;
            default:
                ColorSettingsFragment colorSettingsFragment2 = this.owner;
                int primary2 = UiHelpers.parseColor(-1, this.primaryKey);
                int secondary2 = UiHelpers.parseColor(primary2, this.secondaryKey);
                float[] fArr = new float[3];
                Color.colorToHSV(primary2, fArr);
                // Fallback accent: primary hue rotated by 40 degrees
                fArr[0] = (fArr[0] + 40.0f) % 360.0f;
                // HSVToColor is given primary's alpha, so the fallback accent has exactly the same
                // transparency as primary.
                int accent2 = UiHelpers.parseColor(Color.HSVToColor(Color.alpha(primary2), fArr), (java.lang.String) this.extra);
                UiHelpers.saveBackgroundColor(colorSettingsFragment2.activity, UiHelpers.withAlpha(primary2, 180));
                UiHelpers.saveSecondaryColor(colorSettingsFragment2.activity, secondary2);
                UiHelpers.saveAccentColor(colorSettingsFragment2.activity, accent2);
                UiHelpers.saveAccentTextColor(colorSettingsFragment2.activity, UiHelpers.contrastColor(accent2));
                UiHelpers.saveAutoColorEnabled(colorSettingsFragment2.activity, false);
                UiHelpers.savePrimaryColor(colorSettingsFragment2.activity, primary2);
                colorSettingsFragment2.refreshAll();
                break;
        }
    }
}
