/*
 * Stand-in for an internal of Google Play services base (not served here): the callback of the
 * receiver that notices an update of Google Play services (GooglePlayServicesUpdatedReceiver
 * .Callback); p is the state it was registered with.
 */
package apiclient;

public class UpdateCallback {
    public Object p;
}
