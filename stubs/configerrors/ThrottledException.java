/*
 * Stand-in for Firebase Remote Config (not served here): the error of a fetch refused because
 * fetches were throttled. Only its type is used.
 */
package configerrors;

public class ThrottledException extends Exception {
}
