package zennotec.launcher.orbitui.ui;

/**
 * Plain data for one theme row. selected decides whether the row shows the check icon and
 * highlight colour.
 */
public final class ThemeItem {
    public String packageName;
    /** BCP 47 tag of the row's app language; empty for the system language. */
    public String languageTag;
    public String title;
    public boolean selected;
}
