/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): the blocking fetch of the
 * registration token (a). There is no messaging backend here, so no token can be got.
 */
package messaging;

import java.io.IOException;

public class TokenFetcher {
    public String a() throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
