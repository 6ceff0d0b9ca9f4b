/*
 * Holds a provider that may still be unset, marked by the UNSET sentinel whose get returns null,
 * and lets listeners wait for it. A listener runs at once if a value is present. Otherwise it is
 * chained after the current source handler, so when the source runs, queued listeners run in the
 * order they were added.
 */
package app.ops;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class DeferredValue implements Provider {
    public static final Deferred.DeferredHandler NO_OP = provider -> { };
    public static final Provider UNSET = () -> null;
    public Deferred.DeferredHandler source;
    public volatile Provider value;

    public DeferredValue(Deferred.DeferredHandler source0, Provider value0) {
        this.source = source0;
        this.value = value0;
    }

    // Notifies at once when a value is set, otherwise chains the listener onto the pending source.
    public final void addListener(Deferred.DeferredHandler listener) {
        Provider current = value;
        Provider unset = DeferredValue.UNSET;
        if (current != unset) {
            listener.handle(current);
            return;
        }
        Provider latest;
        Provider next;
        // This recheck runs under the lock so that a value set after the unlocked read is
        // delivered directly instead of being missed.
        synchronized (this) {
            latest = value;
            if (latest != unset) {
                next = latest;
            } else {
                Deferred.DeferredHandler previous = this.source;
                // Kind 0 makes DispatchTask.handle call the previous source first and then this
                // listener.
                this.source = new DispatchTask(previous, 0, listener);
                next = null;
            }
        }
        if (next != null) {
            listener.handle(latest);
        }
    }

    @Override
    public final Object get() {
        return value.get();
    }
}
