/*
 * Stand-in for an internal interface of a library merged into the app by the shrinker; it declares
 * nothing the app calls, and EmptyHandler is its only implementation.
 */
package handlers;

public interface Handler {
}
