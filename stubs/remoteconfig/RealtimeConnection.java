/*
 * Stand-in for an internal of Firebase Remote Config (not served here): the client of the
 * real-time config stream (ConfigRealtimeHttpClient), driven by TaskRunner kind 22 and by
 * DispatchTask's default continuation. There is no Remote Config backend here: without an
 * installations source (i) no stream is ever started, and failures only count down the retries.
 */
package remoteconfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;

public class RealtimeConnection {
    /** The metadata store, also read as o. */
    public final FetchMetadata metadataStore;
    public final FetchMetadata o;
    /** The installations source (FirebaseInstallationsApi), or null. */
    public Object i;
    public final ScheduledExecutorService f;
    public final Object clock = new Object();
    public boolean inProgress;
    public int retriesRemaining = 8;
    public int failedStreams;

    public RealtimeConnection(FetchMetadata metadata, Object installations, ScheduledExecutorService executor) {
        this.metadataStore = metadata;
        this.o = metadata;
        this.i = installations;
        this.f = executor;
    }

    /** Whether a stream may be started now (canMakeHttpStreamConnection). */
    public synchronized boolean a() {
        return !inProgress && retriesRemaining > 0 && i != null;
    }

    /** Retries once the backoff has ended (retryHttpConnectionWhenBackoffEnds). */
    public void h() {
        retryWhenBackoffEnds();
    }

    public synchronized void retryWhenBackoffEnds() {
        if (retriesRemaining > 0) {
            retriesRemaining--;
        }
    }

    public synchronized void onConnectionFailed() {
        retriesRemaining = 0;
    }

    /** Backs off one more minute for each failed stream. */
    public void recordFailure(Date now) {
        int failures;
        synchronized (this) {
            failures = ++failedStreams;
        }
        metadataStore.setBackoff(failures, new Date(now.getTime() + failures * 60000L));
    }

    public Stream openStream(HttpURLConnection connection) {
        return new Stream(connection);
    }

    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static boolean isRetryableStatus(int statusCode) {
        return statusCode == 408 || statusCode == 429 || statusCode == 502 || statusCode == 503 || statusCode == 504;
    }

    public static String readErrorBody(InputStream errorStream) {
        if (errorStream == null) {
            return "Unable to connect to the server. Access denied.";
        }
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
        } catch (IOException e) {
            return "Unable to connect to the server. Access denied.";
        }
        return body.toString();
    }

    /** An open stream of config-update messages. */
    public static class Stream {
        public final HttpURLConnection connection;

        public Stream(HttpURLConnection connection) {
            this.connection = connection;
        }

        /** Reads messages until the server closes the stream; no update is applied here. */
        public void listen() throws IOException {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                while (reader.readLine() != null) {
                    // Each message only says that a newer template exists.
                }
            }
        }
    }
}
