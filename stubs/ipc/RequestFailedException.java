/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): the error a request ends
 * with.
 */
package ipc;

public class RequestFailedException extends Exception {
    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
