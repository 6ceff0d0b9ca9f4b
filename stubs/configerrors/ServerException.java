/*
 * Stand-in for Firebase Remote Config (not served here): the error of a failed request to the
 * Remote Config server, with its HTTP status.
 */
package configerrors;

public class ServerException extends Exception {
    public final int httpStatusCode;
    public final int code;

    public ServerException(int httpStatusCode, int code, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
        this.code = code;
    }
}
