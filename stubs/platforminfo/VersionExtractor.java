/*
 * Stand-in for an internal of Firebase common (not served here): which platform value a user-agent
 * entry reports (h: 17 target SDK, 18 minimum SDK, 19 device type, other installer), and the
 * cleaning of a value for the user-agent string (a: safeValue).
 */
package platforminfo;

public class VersionExtractor {
    public final int h;

    public VersionExtractor(int h) {
        this.h = h;
    }

    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
