/*
 * City lookup without a location fix (mode 1, the home weather overlay's fallback when GPS or the
 * Geocoder give nothing): asks the weather service which city the device's network address is in
 * (UiHelpers.serverUrl + "v1/ip.json?q=auto:ip", answer {"city": ...}) on a background thread and
 * hands the city, or null, to the callback on the main thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.TextCallback;

public final class GeocodeTask implements Runnable {
    public final TextCallback callback;
    public final int mode;

    public GeocodeTask(TextCallback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    public void execute() {
        new Thread(this, "GeocodeTask").start();
    }

    @Override
    public void run() {
        String city = lookUpCity();
        new Handler(Looper.getMainLooper()).post(() -> callback.onTextChanged(city));
    }

    /** The city of the device's network address, or null when the lookup fails. Blocks. */
    public static String lookUpCity() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(UiHelpers.serverUrl + "v1/ip.json?q=auto:ip").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            String city = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8)).optString("city");
            return city.isEmpty() ? null : city;
        } catch (Exception e) {
            Log.e("GeocodeTask", "City lookup failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
