package app.launcher.home;

import android.content.Context;
import android.util.Log;

import app.ops.DispatchTask;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.TextCallback;
import billing.BillingHelper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.X1_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import k.i1_2;

/**
 * A single target-based class that provides the implementation for:
 * - TextCallback (dispatches to WeatherFragment)
 * - w2.e_2 (encodes session events to bytes)
 * - O1.j_2 (handles purchase updates for BillingHelper)
 * It also posts gzipped log requests for x2.b_2.
 */
public final class CallbackHandler implements TextCallback, w2.e_2, O1.j_2 {
    /**
     * Each entry point casts target to the type it serves: WeatherFragment, x2.b_2 or
     * BillingHelper. Calling a method on a handler built for another type throws
     * ClassCastException.
     */
    public final Object target;

    public CallbackHandler(final Object target) {
        this.target = target;
    }

    /**
     * Null text is ignored. The city is stored and passed to saveLocality only when the owner is
     * ready and still has a host context.
     */
    @Override
    public void onTextChanged(final String nText) {
        final WeatherFragment owner = (WeatherFragment) target;
        if (nText != null) {
            if (owner.isReady() && owner.getHostContext() != null) {
                UiHelpers.setWeatherCity(owner.getHostContext(), nText);
                owner.saveLocality(nText);
            }
        }
    }

    /**
     * obj must be a t5.F_2. The encoded string is logged before conversion, and the returned bytes
     * use the charset in U5.a_2.a.
     */
    @Override
    public Object apply(final Object obj) {
        final String encoded = t5.G_2.b.z((t5.F_2) obj);
        Log.d("EventGDTLogger", "Session Event: ".concat(encoded));
        final var bytes = encoded.getBytes(U5.a_2.a);
        return bytes;
    }

    /**
     * Maps the outcome to a status: connect or host-lookup failure gives 500, and an encoding
     * failure while writing the body gives 400. A 301, 302 or 307 returns the Location URL. A 200
     * returns the wait parsed from the body, and any other code returns a wait of 0. IOExceptions
     * thrown after the body is written propagate to the caller.
     */
    public X1_2 postLogRequest(final i1_2 clientException) throws IOException {
        final var ref0 = (x2.b_2) target;
        final var ref1 = "CctTransportBackend";
        final var ref2 = "TRuntime.".concat(ref1);
        final var url = (URL) clientException.o;
        if (Log.isLoggable(ref2, 4)) {
            final var ref3 = "Making request to: %s";
            Log.i(ref2, String.format(ref3, url));
        }
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        final var ref5 = 30000;
        connection.setConnectTimeout(ref5);
        connection.setReadTimeout(ref0.g_2);
        connection.setDoOutput(true);
        // Redirects are not followed here, so 3xx codes reach the check below and the caller
        // receives the Location.
        connection.setInstanceFollowRedirects(false);
        final var ref6 = "POST";
        connection.setRequestMethod(ref6);
        final var ref7 = "User-Agent";
        final var ref11 = "datatransport/3.1.9 android/";
        connection.setRequestProperty(ref7, ref11);
        final var ref12 = "gzip";
        // Must match the GZIPOutputStream that wraps the body below.
        connection.setRequestProperty("Content-Encoding", ref12);
        final var ref13 = "application/json";
        connection.setRequestProperty("Content-Type", ref13);
        // The response is unzipped only when its Content-Encoding header says gzip.
        connection.setRequestProperty("Accept-Encoding", ref12);
        final var ref14 = (String) clientException.q;
        // The key header is sent only when one is present.
        if (ref14 != null) {
            connection.setRequestProperty("X-Goog-Api-Key", ref14);
        }
        // Only opening the connection and encoding the body map failures to a response code
        try (OutputStream connectionStream = connection.getOutputStream();
                OutputStream outputStream = new GZIPOutputStream(connectionStream)) {
            final var ref15 = ref0.a;
            final var ref16 = (y2.i_2) clientException.p;
            final var ref17 = new OutputStreamWriter(outputStream);
            final var ref18 = new BufferedWriter(ref17);
            final var encoderConfig = (a5.d_2) ref15.o;
            final a5.e_2 jsonWriter = new a5.e_2(ref18, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
            jsonWriter.h(ref16);
            jsonWriter.j();
            jsonWriter.b.flush();
        } catch (final ConnectException | UnknownHostException ex) {
            final var ref26 = ex;
            com.bumptech.glide.c_2.h(ref1, "Couldn't open connection, returning with 500", ref26);
            final var ret = new X1_2(500, null, 0L);
            return ret;
        } catch (final Y4.b_2 | IOException ex) {
            final var ref26 = ex;
            final var ref27 = "CctTransportBackend";
            final var ref28 = "Couldn't encode request, returning with 400";
            com.bumptech.glide.c_2.h(ref27, ref28, ref26);
            final var ret = new X1_2(400, null, 0L);
            return ret;
        }
        // From here on, a failure to read the response is thrown rather than mapped to a code.
        final var responseCode = Integer.valueOf(connection.getResponseCode());
        final var ref19 = "TRuntime.".concat(ref1);
        if (Log.isLoggable(ref19, 4)) {
            final var ref20 = "Status Code: %d";
            Log.i(ref19, String.format(ref20, responseCode));
        }
        final var ref21 = connection.getHeaderField("Content-Type");
        com.bumptech.glide.c_2.e(ref21, ref1, "Content-Type: %s");
        final var ref22 = connection.getHeaderField("Content-Encoding");
        com.bumptech.glide.c_2.e(ref22, ref1, "Content-Encoding: %s");
        // Only these three codes count as redirects. Other 3xx codes, such as 303 or 308, return
        // as plain codes with a wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode == 200) {
                try (InputStream inputStream = connection.getInputStream();
                        InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                ? new GZIPInputStream(inputStream)
                                : inputStream) {
                    // Only a 200 body is read, and only its wait value is used.
                    final long nextBackendRequestWaitMillis =
                            y2.m_2.a(new BufferedReader(new InputStreamReader(responseStream))).a;
                    X1_2 response = new X1_2(responseCode, null, nextBackendRequestWaitMillis);
                    return response;
                }
            } else {
                return new X1_2(responseCode, null, 0L);
            }
        }
        final var ref25 = connection.getHeaderField("Location");
        return new X1_2(responseCode, new URL(ref25), 0L);
    }

    /**
     * An error result or a null list returns at once and leaves the stored prime flag as it was.
     * Otherwise the flag is recomputed from the purchases whose b() is 1, and unacknowledged ones
     * are acknowledged asynchronously.
     */
    @Override
    public void c(final O1.g billingResult, final List purchases) {
        final BillingHelper ref = (BillingHelper) target;
        boolean compatPrime = false;
        if (billingResult.b != 0 || purchases == null) {
            return;
        }
        for (final Purchase purchase : (List<Purchase>) purchases) {
            if (purchase.b() == 1) {
                // A missing "acknowledged" field counts as acknowledged, so no acknowledge request
                // is sent.
                final boolean ack = purchase.c.optBoolean("acknowledged", true);
                if (!ack) {
                    final String ref2 = purchase.c();
                    if (ref2 == null) {
                        // Throwing here aborts the loop, and the prime flag is not written.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    O1.a_2 params = new O1.a_2();
                    params.b = ref2;
                    ((O1.c_2) ref.client).a(params, new DispatchTask(ref, 18, purchase));
                }
                for (final String sku : (ArrayList<String>) purchase.a()) {
                    // Matched case-insensitively.
                    if (sku.equalsIgnoreCase("orbit.prime.upgrade")) {
                        compatPrime = true;
                    }
                }
            }
        }
        // This writes false whenever no qualifying purchase lists the upgrade SKU, even for an
        // empty list.
        UiHelpers.setOrbitPrime((Context) ref.context, compatPrime);
    }
}
