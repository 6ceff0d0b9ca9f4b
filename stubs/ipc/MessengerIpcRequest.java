/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): one request with its id;
 * fail() records the error it ended with.
 */
package ipc;

public class MessengerIpcRequest {
    public final int requestId;
    public RequestFailedException error;

    public MessengerIpcRequest(int requestId) {
        this.requestId = requestId;
    }

    public void fail(RequestFailedException error) {
        this.error = error;
    }
}
