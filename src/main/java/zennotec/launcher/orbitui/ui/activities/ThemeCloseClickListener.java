/*
 * Closes the ThemeActivity when its view is clicked, first starting UiHelpers' press animation on
 * that view.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;

import zennotec.launcher.orbitui.ui.UiHelpers;

public final class ThemeCloseClickListener implements View.OnClickListener {
    public final ThemeActivity activity;

    public ThemeCloseClickListener(ThemeActivity themeActivity) {
        this.activity = themeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UiHelpers.animatePress(view);
        this.activity.finish();
    }
}
