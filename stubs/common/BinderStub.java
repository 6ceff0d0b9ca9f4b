/*
 * Stand-in for an internal of Google Play services base (not served here): the binder stub base
 * of the account accessor, read once for its version.
 */
package common;

public final class BinderStub {
    public static final int version = 1;

    private BinderStub() {
    }
}
