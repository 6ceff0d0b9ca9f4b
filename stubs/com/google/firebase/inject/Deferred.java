/*
 * Stand-in for Firebase components (not served here): com.google.firebase.inject.Deferred,
 * here only its handler type, told the provider once the value is available.
 */
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
