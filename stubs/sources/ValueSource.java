/*
 * Stand-in for an internal of a library's observable value (not public): the source holding the
 * current value.
 */
package sources;

public class ValueSource {
    public volatile Object current;
}
