/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): one buffered
 * event. Only its type is used.
 */
package events;

public class Event {
}
