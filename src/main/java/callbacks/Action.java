/*
 * An action run from a popup menu item (ClickDispatcher kind 8) once the popup is closed.
 */
package callbacks;

public interface Action {
    void run();
}
