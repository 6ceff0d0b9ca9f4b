/*
 * Stand-in for an internal of Google Play services base (not served here): the service connection
 * of a client, passed with its listener to the runnable that reports a connection event. Only its
 * type is used.
 */
package apiclient;

public class ClientConnection {
}
