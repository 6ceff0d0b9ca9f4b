/*
 * Stand-in for an internal of Google Play services base (not served here): the broker that binds
 * a client to its service with an account and scopes.
 */
package brokers;

import java.util.Collections;
import java.util.Set;

import common.AccountAccessor;

public class ServiceBroker {
    public boolean connected;
    public String failure;

    public boolean isConnected() {
        return connected;
    }

    public Set getScopes() {
        return Collections.emptySet();
    }

    /** Google Play services are not present here, so no service is ever bound. */
    public void connect(AccountAccessor account, Set scopes) {
        fail("Google Play services are not available.");
    }

    public void fail(String reason) {
        connected = false;
        failure = reason;
    }
}
