/*
 * Stand-in for Firebase components (not served here): com.google.firebase.inject.Provider,
 * a value supplied on demand.
 */
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
