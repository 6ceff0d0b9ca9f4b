/*
 * Reacts to a compound button's checked change with a small scale animation or a delegated scaling
 * step, chosen by variant. Variant 0 and the default grow the button to 1.1 over 100 ms and then
 * pass it to AnimationEndAction with 0 or 2; variant 1 calls MainActivity.scaleCheckedButton with
 * the new state.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

public final class ToggleAnimationListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which reaction this listener performs.
    public final int variant;

    public ToggleAnimationListener(int i) {
        this.variant = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.variant) {
            case 0:
                buttonView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new AnimationEndAction(buttonView, 0)).start();
                return;
            case 1:
                MainActivity.scaleCheckedButton(buttonView, isChecked);
                return;
            default:
                int color2 = SettingsPage.defaultFlag;
                buttonView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new AnimationEndAction(buttonView, 2)).start();
                return;
        }
    }
}
