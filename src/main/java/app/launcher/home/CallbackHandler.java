/*
 * Bridges three listener interfaces and one HTTP routine onto the single object held in target, so
 * each instance serves exactly one role. Weather text edits update a WeatherFragment's stored
 * city. Session events become UTF-8 log bytes. Billing updates recompute a stored prime flag while
 * queuing acknowledgements on the helper's client. postLogRequest gzips a JSON-encoded body onto a
 * POST connection, then turns the status code, a redirect Location or the server's requested wait
 * time into an HttpResponse.
 */
package app.launcher.home;

import android.content.Context;
import android.util.Log;

import app.ops.DispatchTask;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.TextCallback;
import billing.BillingHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.datatransport.Transformer;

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
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import app.session.SessionEvent;
import app.session.SessionEvents;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.cct.CctTransportBackend.HttpRequest;
import com.google.android.datatransport.cct.CctTransportBackend.HttpResponse;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.firebase.encoders.EncodingException;

/**
 * A single target-based class that provides the implementation for:
 * - TextCallback (dispatches to WeatherFragment)
 * - Transformer (encodes session events to bytes)
 * - PurchasesUpdatedListener (handles purchase updates for BillingHelper)
 * It also posts gzipped log requests for a CctTransportBackend.
 */
public final class CallbackHandler implements TextCallback, Transformer, PurchasesUpdatedListener {
    /**
     * Each entry point casts target to the type it serves: WeatherFragment, CctTransportBackend or
     * BillingHelper. Calling a method on a handler built for another type throws
     * ClassCastException.
     */
    public final Object target;

    public CallbackHandler(final Object target) {
        this.target = target;
    }

    /**
     * Null text is ignored, and a change is also dropped when the fragment is not ready or has no
     * host context. Otherwise the city is written through UiHelpers and the same text is handed to
     * saveLocality.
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
     * obj must be a SessionEvent. The encoded string is logged before conversion, and the returned
     * bytes are UTF-8.
     */
    @Override
    public Object apply(final Object obj) {
        final String encoded = SessionEvents.ENCODER.encode((SessionEvent) obj);
        Log.d("EventGDTLogger", "Session Event: ".concat(encoded));
        final var bytes = encoded.getBytes(StandardCharsets.UTF_8);
        return bytes;
    }

    /**
     * Blocks until the server answers. For 301, 302 and 307 the result carries the Location header
     * as a URL. For 200 it carries the wait time parsed from the JSON body, and for any other code
     * it carries neither.
     */
    public HttpResponse postLogRequest(final HttpRequest clientException) throws IOException {
        final var ref0 = (CctTransportBackend) target;
        final var ref1 = "CctTransportBackend";
        // The tag is "TRuntime.CctTransportBackend"; level 4 is Log.INFO, so the URL is formatted
        // only when info logging is enabled for that tag.
        final var ref2 = "TRuntime.".concat(ref1);
        final var url = clientException.url;
        if (Log.isLoggable(ref2, 4)) {
            final var ref3 = "Making request to: %s";
            Log.i(ref2, String.format(ref3, url));
        }
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // backend target's readTimeout.
        final var ref5 = 30000;
        connection.setConnectTimeout(ref5);
        connection.setReadTimeout(ref0.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically, so a 3xx status reaches the caller together
        // with its Location.
        connection.setInstanceFollowRedirects(false);
        final var ref6 = "POST";
        connection.setRequestMethod(ref6);
        final var ref7 = "User-Agent";
        final var ref11 = "datatransport/3.1.9 android/";
        connection.setRequestProperty(ref7, ref11);
        final var ref12 = "gzip";
        // This header matches the GZIPOutputStream wrapper below. Accept-Encoding only asks for
        // gzip, so the reply is decompressed later only when the server's own header says so.
        connection.setRequestProperty("Content-Encoding", ref12);
        final var ref13 = "application/json";
        connection.setRequestProperty("Content-Type", ref13);
        connection.setRequestProperty("Accept-Encoding", ref12);
        // The API key header is sent only when the request carries a key.
        final var ref14 = clientException.apiKey;
        if (ref14 != null) {
            connection.setRequestProperty("X-Goog-Api-Key", ref14);
        }
        // Only opening the connection and encoding the body map failures to a response code
        try (OutputStream connectionStream = connection.getOutputStream();
                OutputStream outputStream = new GZIPOutputStream(connectionStream)) {
            // Closing the resources in reverse order finishes the gzip stream and writes its
            // trailer before getResponseCode runs, so the server receives a complete body.
            final var ref15 = ref0.dataEncoder;
            final var ref16 = clientException.requestBody;
            // The writers are not try resources, so their buffered characters reach the gzip
            // stream only through the encoder's flush; OutputStreamWriter uses the platform
            // default charset, which on Android is UTF-8.
            final var ref17 = new OutputStreamWriter(outputStream);
            final var ref18 = new BufferedWriter(ref17);
            // The encoder writes the request as JSON and flushes the writer.
            ref15.encode(ref16, ref18);
        } catch (final ConnectException | UnknownHostException ex) {
            // ConnectException and UnknownHostException are IOExceptions, so this clause must come
            // first for them to become 500 instead of falling into the 400 clause below; the wait
            // time is 0.
            final var ref26 = ex;
            Logging.e(ref1, "Couldn't open connection, returning with 500", ref26);
            final var ret = new HttpResponse(500, null, 0L);
            return ret;
        } catch (final EncodingException | IOException ex) {
            // Any other IOException while opening or writing the body, or an encoder failure, is
            // reported as 400 with no URL and no wait.
            final var ref26 = ex;
            final var ref27 = "CctTransportBackend";
            final var ref28 = "Couldn't encode request, returning with 400";
            Logging.e(ref27, ref28, ref26);
            final var ret = new HttpResponse(400, null, 0L);
            return ret;
        }
        // An IOException thrown here, or while reading the body below, is not caught and
        // propagates to the caller.
        final var responseCode = Integer.valueOf(connection.getResponseCode());
        final var ref19 = "TRuntime.".concat(ref1);
        if (Log.isLoggable(ref19, 4)) {
            final var ref20 = "Status Code: %d";
            Log.i(ref19, String.format(ref20, responseCode));
        }
        final var ref21 = connection.getHeaderField("Content-Type");
        Logging.d(ref1, "Content-Type: %s", ref21);
        final var ref22 = connection.getHeaderField("Content-Encoding");
        Logging.d(ref1, "Content-Encoding: %s", ref22);
        // Example: 307 skips both inner branches and returns with the Location URL; 404 returns
        // (404, null, 0); 200 parses the body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode == 200) {
                // The body is gunzipped only when Content-Encoding equals "gzip" exactly,
                // case-sensitively; otherwise it is read as is.
                try (InputStream inputStream = connection.getInputStream();
                        InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                ? new GZIPInputStream(inputStream)
                                : inputStream) {
                    // Only getNextRequestWaitMillis is kept from the parsed LogResponse, and the
                    // redirect URL stays null for a 200.
                    final long nextBackendRequestWaitMillis =
                            LogResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream))).getNextRequestWaitMillis();
                    HttpResponse response = new HttpResponse(responseCode, null, nextBackendRequestWaitMillis);
                    return response;
                }
            } else {
                return new HttpResponse(responseCode, null, 0L);
            }
        }
        // Reached only for 301, 302 and 307. The Location value must be an absolute URL, or new
        // URL throws MalformedURLException to the caller.
        final var ref25 = connection.getHeaderField("Location");
        return new HttpResponse(responseCode, new URL(ref25), 0L);
    }

    /**
     * An error result or a null list returns at once and leaves the stored prime flag as it was.
     * Otherwise the flag is recomputed from the purchased ones, and unacknowledged ones
     * are acknowledged asynchronously.
     */
    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
        final BillingHelper ref = (BillingHelper) target;
        // compatPrime starts false, so a successful update whose purchased items lack the prime
        // product clears the stored flag.
        boolean compatPrime = false;
        if (billingResult.getResponseCode() != 0 || purchases == null) {
            return;
        }
        for (final Purchase purchase : (List<Purchase>) purchases) {
            // Pending and other states are skipped entirely: they are neither acknowledged nor
            // counted toward the flag.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                final boolean ack = purchase.isAcknowledged();
                if (!ack) {
                    final String ref2 = purchase.getPurchaseToken();
                    // A purchased, unacknowledged purchase without a token aborts the whole loop,
                    // so the flag is not written for this update.
                    if (ref2 == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(ref2).build();
                    // The acknowledgement goes through the BillingHelper's client with a
                    // DispatchTask callback. The loop does not wait for it, so the flag may be
                    // stored before any acknowledgement completes.
                    ref.client.acknowledgePurchase(params, new DispatchTask(ref, 18, purchase));
                }
                for (final String sku : purchase.getProducts()) {
                    // Matching is case-insensitive across every product of the purchase; one match
                    // is enough, and the flag stays true for the rest of the loop.
                    if (sku.equalsIgnoreCase("orbit.prime.upgrade")) {
                        compatPrime = true;
                    }
                }
            }
        }
        // Example: one purchased item with products ["ORBIT.PRIME.UPGRADE"] stores true; an empty
        // list stores false.
        UiHelpers.setOrbitPrime(ref.context, compatPrime);
    }
}
