/*
 * Stand-in for an internal of Google Play services base (not served here): coordinates signing in
 * before a client connects: the account and scopes once known, and whether sign-in has started.
 */
package coordination;

import com.google.android.gms.common.ConnectionResult;

public class SignInCoordinator {
    public final Object clients;
    public final Object clientKey;
    public final Object broker;
    public Object account;
    public Object scopes;
    public boolean signInStarted;
    public ConnectionResult failure;

    public SignInCoordinator(Object clients, Object clientKey, Object broker) {
        this.clients = clients;
        this.clientKey = clientKey;
        this.broker = broker;
    }

    public void fail(ConnectionResult result) {
        failure = result;
        signInStarted = false;
    }
}
