/*
 * Stand-in for an internal of Firebase Sessions (not served here): the registry of session
 * subscribers by name (FirebaseSessionsDependencies). No library registers one here, so the
 * collected map is empty.
 */
package app.session;

import java.util.Collections;

import kotlin.coroutines.Continuation;

public final class DependencyResolver {
    /** The registered subscribers, by name; the suspend call completes at once. */
    public Object collectSubscribers(Continuation<?> continuation) {
        return Collections.emptyMap();
    }
}
