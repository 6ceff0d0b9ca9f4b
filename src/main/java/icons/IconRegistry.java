/*
 * The glyphs the icon picker (IconPickerActivity) offers for the shortcut bar: name -> the glyph
 * text drawn with the launcher's icon font (MyApplication.getIconTypeface, asset sora_icon.ttf).
 * primaryIcons are the "brand" set (marks and signs), secondaryIcons the general symbols. Every
 * entry is a character the bundled icon font contains; the maps keep this order.
 */
package icons;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two ordered tables map a display name to a one-character glyph string, and both are filled once
 * by the static initializer when the class is first loaded. Callers read the maps directly;
 * nothing here computes or checks anything.
 */
public final class IconRegistry {

    /**
     * A LinkedHashMap keeps insertion order, so the picker lists the glyphs in the order of the
     * puts below. Putting an existing key again would replace its glyph but keep its first
     * position.
     */
    public static final Map<String, String> primaryIcons = new LinkedHashMap<>();
    /**
     * Some keys here contain a space, such as "sun rays" and "arrow up", so code using a key must
     * not expect a single word.
     */
    public static final Map<String, String> secondaryIcons = new LinkedHashMap<>();

    static {
        // Each value is a single char. Most are written as escapes, while a few are plain ASCII
        // characters such as "@", "#", "$" and "%".
        primaryIcons.put("copyright", "\u00A9");
        primaryIcons.put("registered", "\u00AE");
        primaryIcons.put("trademark", "\u2122");
        primaryIcons.put("at", "@");
        primaryIcons.put("hash", "#");
        primaryIcons.put("command", "\u2318");
        primaryIcons.put("option", "\u2325");
        primaryIcons.put("euro", "\u20AC");
        primaryIcons.put("pound", "\u00A3");
        primaryIcons.put("yen", "\u00A5");
        primaryIcons.put("dollar", "$");
        primaryIcons.put("percent", "%");
        primaryIcons.put("section", "\u00A7");
        primaryIcons.put("paragraph", "\u00B6");
        primaryIcons.put("alpha", "\u03B1");
        primaryIcons.put("beta", "\u03B2");
        primaryIcons.put("delta", "\u0394");
        primaryIcons.put("lambda", "\u03BB");
        primaryIcons.put("pi", "\u03C0");
        primaryIcons.put("sigma", "\u03A3");
        primaryIcons.put("omega", "\u03A9");
        primaryIcons.put("micro", "\u00B5");

        // Insertion order from here on is the order the general symbols appear in.
        secondaryIcons.put("home", "\u2302");
        secondaryIcons.put("heart", "\u2665");
        secondaryIcons.put("music", "\u266B");
        secondaryIcons.put("note", "\u266A");
        secondaryIcons.put("sun", "\u2600");
        secondaryIcons.put("sun rays", "\u263C");
        secondaryIcons.put("smile", "\u263A");
        secondaryIcons.put("keyboard", "\u2328");
        secondaryIcons.put("spade", "\u2660");
        secondaryIcons.put("club", "\u2663");
        secondaryIcons.put("diamond", "\u2666");
        secondaryIcons.put("female", "\u2640");
        secondaryIcons.put("male", "\u2642");
        secondaryIcons.put("play", "\u25B6");
        secondaryIcons.put("stop", "\u25A0");
        secondaryIcons.put("circle", "\u25CF");
        secondaryIcons.put("triangle", "\u25B2");
        secondaryIcons.put("eject", "\u23CF");
        secondaryIcons.put("enter", "\u23CE");
        secondaryIcons.put("refresh", "\u21BB");
        secondaryIcons.put("arrow up", "\u2191");
        secondaryIcons.put("arrow down", "\u2193");
        secondaryIcons.put("arrow left", "\u2190");
        secondaryIcons.put("arrow right", "\u2192");
        secondaryIcons.put("shift", "\u21E7");
        secondaryIcons.put("tab", "\u21E5");
        secondaryIcons.put("backspace", "\u232B");
        secondaryIcons.put("infinity", "\u221E");
        secondaryIcons.put("degree", "\u00B0");
    }

    /**
     * The private constructor blocks instances; only the static maps are used.
     */
    private IconRegistry() {
    }
}
