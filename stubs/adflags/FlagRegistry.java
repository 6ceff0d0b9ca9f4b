/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the registry of
 * feature flags, read through flags.
 */
package adflags;

public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final Flags flags = new Flags();

    private FlagRegistry() {
    }

    /** The current flag values. */
    public static final class Flags {
        public boolean ignoreStoredSettings;

        public Object get(FlagKey key) {
            return key.q();
        }
    }
}
