/*
 * Stand-in for an internal of Google Play services base (not served here): the answer to a
 * sign-in: its result and the binder of the account accessor.
 */
package common;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

public class SignInResponse {
    public final ConnectionResult result;
    public final IBinder binder;

    public SignInResponse(ConnectionResult result, IBinder binder) {
        this.result = result;
        this.binder = binder;
    }
}
