/*
 * Stand-in for an internal of Google Play services base (not served here): the listener told about
 * a client's connection event. Only its type is used.
 */
package apiclient;

public interface ConnectionListener {
}
