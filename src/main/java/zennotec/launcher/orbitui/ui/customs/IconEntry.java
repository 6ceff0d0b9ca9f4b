/*
 * A plain record of an icon id, label and package name.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class IconEntry {

    public Integer id;
    public String label;
    public String packageName;
}
