/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the app settings
 * JSON (e) with the time it was last updated (f).
 */
package adprefs;

public class AppSettings {
    public final String e;
    public final long f;

    public AppSettings(String json, long lastUpdateMs) {
        this.e = json;
        this.f = lastUpdateMs;
    }
}
