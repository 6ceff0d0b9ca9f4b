/*
 * Stand-in for Google datatransport (not served here): com.google.android.datatransport
 * .Transformer, which turns an event payload into the bytes a transport sends.
 */
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
