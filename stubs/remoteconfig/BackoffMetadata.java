/*
 * Stand-in for an internal of Firebase Remote Config (not served here): the end of the real-time
 * stream's backoff (b).
 */
package remoteconfig;

import java.util.Date;

public class BackoffMetadata {
    public final Date b;

    public BackoffMetadata(Date backoffEnd) {
        this.b = backoffEnd;
    }
}
