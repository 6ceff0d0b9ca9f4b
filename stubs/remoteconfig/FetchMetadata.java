/*
 * Stand-in for an internal of Firebase Remote Config (not served here): the metadata store of
 * fetches and of the real-time stream's backoff, kept in SharedPreferences under one lock.
 */
package remoteconfig;

import android.content.SharedPreferences;

import java.util.Date;

public class FetchMetadata {
    /** No backoff. */
    public static final Date DEFAULT = new Date(-1L);

    public final Object lock = new Object();
    public final SharedPreferences prefs;

    public FetchMetadata(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void setBackoff(int failedStreams, Date backoffEnd) {
        synchronized (lock) {
            prefs.edit().putInt("num_failed_realtime_streams", failedStreams)
                    .putLong("realtime_backoff_end_time_in_millis", backoffEnd.getTime()).apply();
        }
    }

    /** The real-time stream's backoff (getRealtimeBackoffMetadata). */
    public BackoffMetadata b() {
        synchronized (lock) {
            return new BackoffMetadata(new Date(prefs.getLong("realtime_backoff_end_time_in_millis", -1L)));
        }
    }
}
