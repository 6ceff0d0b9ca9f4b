/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): runs the client's queue
 * once it has connected.
 */
package ipc;

public class MessengerIpcTimeout implements Runnable {
    public final MessengerIpcClient client;
    public final int kind;

    public MessengerIpcTimeout(MessengerIpcClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.processQueue();
    }
}
