/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): an object passed
 * across the ads process boundary in a wrapper (IObjectWrapper).
 */
package wrapping;

public class Source {
    public final Object value;

    public Source(Object value) {
        this.value = value;
    }
}
