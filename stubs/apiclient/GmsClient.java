/*
 * Stand-in for an internal of Google Play services base (not served here): a service client whose
 * connection-progress callbacks (u) receive the outcome of binding to the service.
 */
package apiclient;

import com.google.android.gms.common.ConnectionResult;

public class GmsClient {
    public final ProgressCallbacks u;

    public GmsClient(ProgressCallbacks callbacks) {
        this.u = callbacks;
    }

    /** Receives the result of the service binding (d = onReportServiceBinding). */
    public interface ProgressCallbacks {
        void d(ConnectionResult result);
    }
}
