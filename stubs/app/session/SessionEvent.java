/*
 * Stand-in for an internal of Firebase Sessions (not served here): one session event
 * (SessionEvent), with the id of its session.
 */
package app.session;

public class SessionEvent {
    public final String sessionId;

    public SessionEvent(String sessionId) {
        this.sessionId = sessionId;
    }
}
