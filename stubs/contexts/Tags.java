/*
 * Stand-in for an internal of Kotlin coroutines (the coroutine context, here only the empty one):
 * the context an uncaught task error is reported with.
 */
package contexts;

public final class Tags {
    public static final Tags empty = new Tags();

    private Tags() {
    }
}
