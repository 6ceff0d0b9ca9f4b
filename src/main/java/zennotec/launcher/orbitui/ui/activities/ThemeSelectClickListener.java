/*
 * Applies a theme when its preview tile is clicked. It saves the theme name and moves the
 * highlight from the previously selected tile to this one. For the two known names it also writes
 * a fixed colour set and mode flags through UiHelpers and the shared preferences. While
 * UiHelpers.isFeatureEnabled returns false, a tile whose flag is "true" is refused with the prime
 * dialog. Otherwise two DelayedAction tasks are posted for 500 ms later, one for this listener and
 * one for the ThemeActivity.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class ThemeSelectClickListener implements View.OnClickListener {
    public final ThemeActivity activity;
    public final Dialog dialog;
    /**
     * Compared to "true" ignoring case, so "TRUE" also marks the tile as gated.
     */
    public final String flagValue;
    public final RelativeLayout previewLayout;
    /**
     * Supplies selectedItem, screenWidth and applyHighlight; the activity field is used separately
     * as the Context for preferences and UiHelpers.
     */
    public final ThemeActivity themeActivity;
    public final String themeName;

    public ThemeSelectClickListener(ThemeActivity themeActivity, ThemeActivity themeActivity2, String str, String str2, RelativeLayout relativeLayout, Dialog dialog) {
        this.themeActivity = themeActivity;
        this.activity = themeActivity2;
        this.flagValue = str;
        this.themeName = str2;
        this.previewLayout = relativeLayout;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!UiHelpers.isFeatureEnabled(this.activity) && this.flagValue.equalsIgnoreCase("true")) {
            UiHelpers.showPrimeDialog(this.activity);
            return;
        }
        // Posted before any state changes, on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new DelayedAction(this, 3), 500L);
        UiHelpers.animatePress(view);
        MainActivity.getSharedPreferences(this.themeActivity.self).edit().putString("selected_theme_string", this.themeName).apply();
        ThemeActivity themeActivity = this.themeActivity;
        View previousItem = themeActivity.selectedItem;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-16777216);
        // Radius is 3% and stroke 1/300 of screen width with integer division: a 1080-pixel width
        // gives radius 32 and stroke 3.
        gradientDrawable.setCornerRadius((float) ((themeActivity.screenWidth * 3) / 100));
        gradientDrawable.setStroke(themeActivity.screenWidth / 300, Color.parseColor("#111111"));
        // selectedItem must already be set before the first click, since its background is reset
        // here unconditionally.
        previousItem.setBackground(gradientDrawable);
        RelativeLayout relativeLayout = this.previewLayout;
        // The clicked tile becomes selectedItem, so the next click resets it to the plain
        // background.
        themeActivity.applyHighlight(relativeLayout);
        themeActivity.selectedItem = relativeLayout;
        // Only these two names set colours, flags and dismiss the dialog; any other name is still
        // saved and highlighted but leaves colours unchanged and the dialog open.
        if (this.themeName.equalsIgnoreCase("default_theme")) {
            int primaryColor = Color.parseColor("#86B7FE");
            int secondaryColor = Color.parseColor("#F70F40");
            int tertiaryColor = Color.parseColor("#E91E63");
            MainActivity.getSharedPreferences(this.activity).edit().putBoolean("text_only_mode", false).apply();
            UiHelpers.setColor1(this.activity, primaryColor);
            UiHelpers.setColor2(this.activity, secondaryColor);
            UiHelpers.setColor3(this.activity, tertiaryColor);
            UiHelpers.setPulseColor(this.activity, primaryColor);
            UiHelpers.setWallpaperOrBack(this.activity, false);
            UiHelpers.setBackColor(this.activity, primaryColor);
            MainActivity.getSharedPreferences(this.activity).edit().putBoolean("icon_sync_mode", false).apply();
            this.dialog.dismiss();
        } else if (this.themeName.equalsIgnoreCase("text_only_theme")) {
            int primaryColor = Color.parseColor("#514A4E");
            int secondaryColor = Color.parseColor("#55EA7A");
            int tertiaryColor = Color.parseColor("#514A4E");
            UiHelpers.setColor1(this.activity, primaryColor);
            UiHelpers.setColor2(this.activity, secondaryColor);
            UiHelpers.setColor3(this.activity, tertiaryColor);
            UiHelpers.setPulseColor(this.activity, primaryColor);
            UiHelpers.setWallpaperOrBack(this.activity, false);
            UiHelpers.setBackColor(this.activity, primaryColor);
            MainActivity.getSharedPreferences(this.activity).edit().putBoolean("text_only_mode", true).apply();
            MainActivity.getSharedPreferences(this.activity).edit().putBoolean("icon_sync_mode", false).apply();
            this.dialog.dismiss();
        }
        new Handler().postDelayed(new DelayedAction(this.themeActivity, 5), 500L);
    }
}
