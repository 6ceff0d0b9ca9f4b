/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): an ad view
 * container with its host layout.
 */
package adviews;

public class AdViewContainer {
    public final Object host;

    public AdViewContainer(Object host) {
        this.host = host;
    }
}
