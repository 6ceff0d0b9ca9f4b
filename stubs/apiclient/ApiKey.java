/*
 * Stand-in for an internal of Google Play services base (not served here): the key of an API in
 * the manager's client map. Only its type is used.
 */
package apiclient;

public class ApiKey {
}
