/*
 * Handles two tap actions chosen by kind, working only on static UI state: kind 0 leaves the
 * settings preview, rotating the weather background back to 0 degrees, hiding the settings frame
 * and showing the icons again; any other kind closes the popup through AppPopups.
 */
package app.launcher.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppPopups;

public final class ResetClickListener implements View.OnClickListener {
    public final int kind;

    public ResetClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                UiHelpers.isPreviewActive = false;
                HomeFragment2.weatherBackground.animate().rotation(0);
                HomeFragment2.settingsFrame.setVisibility(View.GONE);
                HomeFragment2.iconContainer.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                AppPopups.dismissPopup();
                break;
            }
        }
    }
}
