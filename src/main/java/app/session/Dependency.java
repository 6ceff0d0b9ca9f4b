/*
 * Pairs a coroutine Mutex with an optional SessionSubscriber and gives the pair value equality, a
 * hash and a text form built from both fields.
 */
package app.session;

import com.google.firebase.sessions.api.SessionSubscriber;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.sync.Mutex;

public final class Dependency {
    public final Mutex mutex;
    /**
     * Mutable and nullable. Because it feeds hashCode, changing it after the object is stored in a
     * hash-based collection changes its hash.
     */
    public SessionSubscriber subscriber;

    public Dependency(Mutex mutex) {
        this.mutex = mutex;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) other;
        // The mutex is compared with equals and must not be null.
        if (!this.mutex.equals(dependency.mutex)) {
            return false;
        }
        // areEqual treats two null subscribers as equal.
        return Intrinsics.areEqual(this.subscriber, dependency.subscriber);
    }

    public int hashCode() {
        // Follows the usual 31-multiplier pattern; a null subscriber contributes 0.
        int hashCode = this.mutex.hashCode() * 31;
        SessionSubscriber subscriber = this.subscriber;
        return hashCode + (subscriber == null ? 0 : subscriber.hashCode());
    }

    public String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
    }
}
