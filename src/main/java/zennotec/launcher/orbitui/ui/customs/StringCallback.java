/*
 * A single-method callback that delivers one String result.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface StringCallback {
     void onResult(String first);
}
