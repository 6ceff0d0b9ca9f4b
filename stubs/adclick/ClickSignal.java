/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): one click signal
 * collected from a touch. Only its
 * type is used.
 */
package adclick;

public class ClickSignal {
}
