/*
 * Stand-in for an internal of Firebase Sessions (not served here): the JSON encoder of
 * session events (SessionEvents.SESSION_EVENT_ENCODER).
 */
package app.session;

import org.json.JSONObject;

public final class SessionEvents {
    public static final Encoder ENCODER = new Encoder();

    private SessionEvents() {
    }

    /** Writes an event as JSON. */
    public static final class Encoder {
        public String encode(SessionEvent event) {
            return "{\"session_id\":" + JSONObject.quote(event.sessionId) + "}";
        }
    }
}
