/*
 * Stand-in for an internal of Google Play services base (not served here): one API connection
 * held by GoogleApiManager. o is the wrapped client; e() drops the connection by disconnecting it.
 */
package apiclient;

public class ApiConnection {
    public ApiClient o;

    public ApiConnection(ApiClient client) {
        this.o = client;
    }

    public void e() {
        if (o != null) {
            o.e("Connection dropped by the API manager.");
        }
    }
}
