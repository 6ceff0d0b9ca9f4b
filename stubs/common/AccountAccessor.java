/*
 * Stand-in for an internal of Google Play services base (not served here): the binder interface
 * that gives the signed-in account (IAccountAccessor).
 */
package common;

import android.os.IInterface;

public interface AccountAccessor extends IInterface {
}
