/*
 * Receiver of a looked-up text, such as the city GeocodeTask finds (null when none was found).
 */
package zennotec.launcher.orbitui.ui.customs;

public interface TextCallback {
    void onTextChanged(String text);
}
