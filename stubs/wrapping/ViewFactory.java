/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): unwraps the
 * object held by a wrapper (ObjectWrapper.unwrap).
 */
package wrapping;

public final class ViewFactory {
    private ViewFactory() {
    }

    public static Object create(Source source) {
        return source == null ? null : source.value;
    }
}
