/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the buffer of
 * events waiting for the background writer.
 */
package buffering;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import events.Event;

public class EventBuffer {
    public final BlockingQueue<Event> queue = new LinkedBlockingQueue<>();
}
