/*
 * Stand-in for an internal of Google Play services base (not served here): the manager's map of
 * client callbacks by API key.
 */
package apiclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientMap {
    public final Map<ApiKey, ApiClientCallbacks> callbacks = new ConcurrentHashMap<>();
}
