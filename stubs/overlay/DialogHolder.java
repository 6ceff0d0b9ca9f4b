/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the overlay of a
 * full-screen ad; dialog is the window holder it draws in.
 */
package overlay;

public class DialogHolder {
    public final Object dialog;

    public DialogHolder(Object dialog) {
        this.dialog = dialog;
    }
}
