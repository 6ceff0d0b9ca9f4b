/*
 * Stand-in for an internal of Google Play services base (not served here): a finished sign-in
 * with its result and response.
 */
package signin;

import com.google.android.gms.common.ConnectionResult;

import common.SignInResponse;

public class SignInTask {
    public final ConnectionResult result;
    public final SignInResponse response;

    public SignInTask(ConnectionResult result, SignInResponse response) {
        this.result = result;
        this.response = response;
    }
}
