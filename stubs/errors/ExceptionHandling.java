/*
 * Stand-in for an internal of Kotlin coroutines (handleCoroutineException): hands an uncaught task
 * error to the current thread's uncaught-exception handler.
 */
package errors;

import contexts.Tags;

public final class ExceptionHandling {
    private ExceptionHandling() {
    }

    public static void handleException(Tags context, Throwable error) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
