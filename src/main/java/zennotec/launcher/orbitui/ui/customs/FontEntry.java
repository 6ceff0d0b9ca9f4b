/*
 * A plain pairing of a font name string with a Typeface.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Typeface;

public final class FontEntry {

    public String name;
    public Typeface typeface;
}
