/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): a blocking token request
 * (a). There is no messaging backend here, so it always fails.
 */
package messaging;

import java.io.IOException;

public class TokenTask {
    public Object a() throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
