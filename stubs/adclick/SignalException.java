/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the error of a
 * failed attempt to add the click signal to a URL.
 */
package adclick;

public class SignalException extends Exception {
    public SignalException(String message) {
        super(message);
    }
}
