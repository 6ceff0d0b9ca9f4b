/*
 * One glyph of the icon picker (IconPickerActivity): its name from the icon registry (shown as the
 * label, returned as the name, and lower-cased as the search keywords), the glyph text (the
 * unicode returned to the caller and the icon name drawn), and whether it belongs to the brand set
 * (the primary registry). Glyphs come from the icon font, not from a package, so packageName is
 * null and IconLoader draws the glyph. The fields read under two names are final and set together.
 */
package app.launcher.home;

public final class IconItem {
    public final String name;
    public final String label;
    public final String keywords;
    public final String unicode;
    public final String iconName;
    public final boolean isBrand;
    public final String packageName;

    public IconItem(String key, String value, boolean primary) {
        this.name = key;
        this.label = key;
        this.keywords = key.toLowerCase();
        this.unicode = value;
        this.iconName = value;
        this.isBrand = primary;
        this.packageName = null;
    }
}
