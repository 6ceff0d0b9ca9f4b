/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): one feature
 * flag; q() reads its value, which here is always its default.
 */
package adflags;

public class FlagKey {
    public final Object defaultValue;

    public FlagKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object q() {
        return defaultValue;
    }
}
