/*
 * A callback with a hook for each selected position and a separate completion hook.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface SelectionCallback {
    void onSelect(int position);

    void onFinished();
}
