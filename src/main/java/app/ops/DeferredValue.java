package app.ops;

import deferred.ProvidedValue;
import deferred.ValueListener;

/**
 * Holds either a value or UNSET, and the two are compared by identity. Listeners added while unset
 * are chained onto source.
 */
public final class DeferredValue implements ProvidedValue {
    public static final InsetsListener NO_OP = new InsetsListener(0);
    public static final AppEntry UNSET = new AppEntry(1);
    public ValueListener source;
    public volatile ProvidedValue value;

    public DeferredValue(InsetsListener source0, ProvidedValue value0) {
        this.source = source0;
        this.value = value0;
    }

    // Notifies at once when a value is set, otherwise chains the listener onto the pending source.
    public final void addListener(ValueListener listener) {
        ProvidedValue current = value;
        AppEntry unset = DeferredValue.UNSET;
        // Fast path that reads the volatile value without taking the lock.
        if (current != unset) {
            listener.forwardToBoth(current);
            return;
        }
        ProvidedValue latest;
        ProvidedValue next;
        synchronized (this) {
            latest = value;
            // Rechecks under the lock so that a value set since the first read is not missed.
            if (latest != unset) {
                next = latest;
            } else {
                ValueListener previous = this.source;
                this.source = new DispatchTask(previous, 0, listener);
                next = null;
            }
        }
        if (next != null) {
            // The listener is notified outside the lock.
            listener.forwardToBoth(latest);
        }
    }

    @Override
    public final Object get() {
        return value.get();
    }
}
