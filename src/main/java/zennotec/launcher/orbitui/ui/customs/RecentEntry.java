/*
 * A plain holder for a package name, a title and a long timestamp.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class RecentEntry {

    public String packageName;
    public String title;
    public long timestamp;
}
