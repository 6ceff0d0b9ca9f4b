/*
 * Stand-in for an internal of Firebase Cloud Messaging (not served here): the Messenger of the
 * connected service, built from its binder; any other binder is refused.
 */
package model;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

public class WeatherCallback {
    public final Messenger messenger;

    public WeatherCallback(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        this.messenger = new Messenger(binder);
    }
}
