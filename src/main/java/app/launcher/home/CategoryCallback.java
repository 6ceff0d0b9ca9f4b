/*
 * Colour-change listener of the colour picker in ColorSettingsFragment: it keeps the colour the
 * wheel is on while the user drags; the chosen colour is applied by the picker's OK button.
 */
package app.launcher.home;

public final class CategoryCallback implements pickerview.OnColorChangedListener {
    /** The colour the picker shows now, 0 before the first change. */
    public int color;

    public CategoryCallback() {
    }

    @Override
    public void onColorChanged(int selectedColor) {
        this.color = selectedColor;
    }
}
