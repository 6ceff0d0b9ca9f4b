package zennotec.launcher.orbitui.ui.activities;

import androidx.activity.OnBackPressedCallback;

/**
 * The flag given here decides whether back presses are intercepted at all.
 */
public final class DisabledBackCallback extends OnBackPressedCallback {
    public DisabledBackCallback(boolean enabled) {
        super(enabled);
    }

    // Consumes back presses while enabled without doing anything.
    @Override
    public final void handleOnBackPressed() { }
}
