/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the flag that
 * allows ignoring the stored app settings (g), off by default.
 */
package adflags;

public final class FlagValues {
    public static final FlagKey g = new FlagKey(Boolean.FALSE);

    private FlagValues() {
    }
}
