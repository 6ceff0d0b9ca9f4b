/*
 * Stand-in for an internal of Google Play services base (not served here): the sign-out step that
 * holds the ApiConnection (o) to disconnect once the account is signed out.
 */
package apiclient;

public class SignOutTask {
    public final Object o;

    public SignOutTask(ApiConnection connection) {
        this.o = connection;
    }
}
