/*
 * Stand-in for an internal of Google Play services base (not served here): the callbacks of one
 * API client, told the result of its connection.
 */
package apiclient;

import com.google.android.gms.common.ConnectionResult;

public interface ApiClientCallbacks {
    void onResult(ConnectionResult result, Exception error);
}
