/*
 * Stand-in for an internal of a served library's executor (not public): releases the slot taken
 * by a running task.
 */
package handlers;

public interface Releaser {
    void release();
}
