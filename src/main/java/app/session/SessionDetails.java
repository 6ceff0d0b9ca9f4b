/*
 * Wraps a session id as a value type, equal and hashed by the id alone.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDetails {
    public final String sessionId;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionDetails)) {
            return false;
        }
        // areEqual lets two instances with null ids compare equal.
        return Intrinsics.areEqual(this.sessionId, ((SessionDetails) other).sessionId);
    }

    public int hashCode() {
        return this.sessionId.hashCode();
    }

    public String toString() {
        return "SessionDetails(sessionId=" + this.sessionId + ")";
    }

    public SessionDetails(String str) {
        this.sessionId = str;
    }
}
