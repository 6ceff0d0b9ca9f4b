/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the flag that
 * lets the signal provider add click signals (Xa), off by default.
 */
package adflags;

public final class FlagKeys {
    public static final FlagKey Xa = new FlagKey(Boolean.FALSE);

    private FlagKeys() {
    }
}
