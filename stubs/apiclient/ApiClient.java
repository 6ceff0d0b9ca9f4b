/*
 * Stand-in for an internal of Google Play services base (not served here): the connected API
 * client that a GoogleApiManager connection wraps (Api.Client). e(String) is its
 * disconnect(String reason).
 */
package apiclient;

public interface ApiClient {
    void e(String reason);
}
