/*
 * Stand-in for an internal of Firebase components (LazySet, not public): a set of values from
 * providers; until it is first read (resolved), the providers wait in pending.
 */
package components;

import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LazySet {
    public final Set<Provider> pending = ConcurrentHashMap.newKeySet();
    public volatile Set<Object> resolved;
}
