/*
 * Told each time the colour under the user's finger changes in a PickerView (part of the
 * launcher's own colour picker).
 */
package pickerview;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
