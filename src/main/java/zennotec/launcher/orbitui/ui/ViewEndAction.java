/*
 * End action of the native-ad crossfade (SettingsAdCallback): once the placeholder has faded out
 * it is taken out of the layout. Kind 1 is the icon-pack screen's placeholder, kind 2 the settings
 * page's ad divider; both are hidden the same way.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

public final class ViewEndAction implements Runnable {
    public final View view;
    public final int kind;

    public ViewEndAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
