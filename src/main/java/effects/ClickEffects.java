/*
 * Press effect of the settings rows and buttons: the launcher's click feedback (haptic and the
 * chosen click sound) and a short shrink-and-back scale of the view. Both methods hand the same
 * view back, so the caller can post its follow-up on it once the 150 ms effect has played.
 */
package effects;

import android.view.View;

import zennotec.launcher.orbitui.ui.UiHelpers;

public final class ClickEffects {

    private ClickEffects() {
    }

    /** Plays the click feedback and the press animation on view; returns view. */
    public static View animatePress(View view) {
        UiHelpers.playClickFeedback(view);
        UiHelpers.animatePress(view);
        return view;
    }

    /** The same press effect, under the name the dispatchers use. */
    public static View apply(View view) {
        return animatePress(view);
    }
}
