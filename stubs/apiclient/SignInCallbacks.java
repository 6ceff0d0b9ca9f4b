/*
 * Stand-in for an internal of Google Play services base (not served here): the sign-in callbacks
 * of a coordinator, with the scopes granted and the releaser of the sign-in slot.
 */
package apiclient;

import java.util.Set;

import coordination.SignInCoordinator;
import handlers.Releaser;

public class SignInCallbacks {
    public final SignInCoordinator coordinator;
    public final Releaser releaser;
    public Set scopes;

    public SignInCallbacks(SignInCoordinator coordinator, Releaser releaser) {
        this.coordinator = coordinator;
        this.releaser = releaser;
    }
}
