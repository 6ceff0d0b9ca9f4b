/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the ad
 * preferences, loaded once from the "admob" preferences file on a background thread and read
 * under lock.
 */
package adprefs;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;

public class AdSharedPreferenceManager {
    public final Object lock = new Object();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public boolean initialized;
    public boolean useHttps;
    public boolean contentUrlOptedOut;
    public String contentUrlHashes = "";
    public boolean gadIdless;
    public boolean contentVerticalOptedOut;
    public String contentVerticalHashes = "";
    public int versionCode = -1;
    public AppSettings appSettings = new AppSettings("", 0L);
    public long appLastBackgroundTimeMs;
    public int requestInSessionCount = -1;
    public long firstAdReqTimeMs;
    public Set<String> neverPoolSlots = Collections.emptySet();
    public String displayCutout = "";
    public int appMeasurementNpa = -1;
    public int sdAppMeasureNpa = -1;
    public long sdAppMeasureNpaTs = -1L;
    public String inspectorInfo = "{}";
    public boolean linkedDevice;
    public String linkedAdUnit = "";
    public String inspectorUiStorage = "{}";
    public String iabTcString;
    public int gadHasConsentForCookies = -1;
    public JSONObject nativeAdvancedSettings = new JSONObject();

    /** Called under lock once everything is loaded; wakes readers waiting for it. */
    public void onInitialized() {
        synchronized (lock) {
            initialized = true;
            lock.notifyAll();
        }
    }
}
