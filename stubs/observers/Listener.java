/*
 * Stand-in for an internal of a library's observable value (not public): one listener with the
 * key it watches and the last value it was given.
 */
package observers;

public abstract class Listener {
    public final Object key;
    public Object value;

    protected Listener(Object key) {
        this.key = key;
    }

    public abstract void dispatch(Object key, Object value);
}
