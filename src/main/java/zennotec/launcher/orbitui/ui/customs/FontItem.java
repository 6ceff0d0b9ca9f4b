/*
 * One row of the DIY font list (FontSamplesFragment): the sample text and the typeface it is
 * shown in.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Typeface;

public final class FontItem {
    public String text;
    public Typeface typeface;

    public FontItem() {
    }
}
