/*
 * Holds the view whose alpha UpdateListener (any kind other than 0) drives from an animator.
 */
package widgets;

import android.view.View;

public final class FadingItem {
    public final View view;

    public FadingItem(View view) {
        this.view = view;
    }
}
