package zennotec.launcher.orbitui.ui;

/**
 * Plain data for one theme row. selected decides whether the row shows the check icon and
 * highlight colour.
 */
public final class ThemeItem {
    public String packageName;
    public String title;
    public boolean selected;
}
