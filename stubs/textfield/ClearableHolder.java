/*
 * Stand-in for an internal of Material Components (the clear-text end-icon delegate of
 * TextInputLayout, not public): a tap on the end icon clears the field and refreshes the icon.
 */
package textfield;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

public class ClearableHolder {
    public final TextInputLayout layout;

    public ClearableHolder(TextInputLayout layout) {
        this.layout = layout;
    }

    public void handleClick() {
        if (layout.getEditText() == null) {
            return;
        }
        Editable text = layout.getEditText().getText();
        if (text != null) {
            text.clear();
        }
        layout.refreshEndIconDrawableState();
    }
}
