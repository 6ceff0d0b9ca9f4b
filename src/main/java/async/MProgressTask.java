/*
 * City lookup without a location fix for the clock widget (mode 1): the first-run lookup
 * (CityFetchTask) and the fallback when GPS or the Geocoder give nothing (LocationDialogCallback).
 * The lookup (GeocodeTask.lookUpCity) runs on a background thread; the city, or null, goes to the
 * CityCallback on the main thread.
 */
package async;

import android.os.Handler;
import android.os.Looper;

import tasks.GeocodeTask;
import zennotec.launcher.orbitui.ui.customs.CityCallback;

public final class MProgressTask implements Runnable {
    public final Object callback;
    public final int mode;

    public MProgressTask(Object callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    public void execute() {
        new Thread(this, "MProgressTask").start();
    }

    @Override
    public void run() {
        String city = GeocodeTask.lookUpCity();
        new Handler(Looper.getMainLooper()).post(() -> ((CityCallback) callback).onCityResolved(city));
    }
}
