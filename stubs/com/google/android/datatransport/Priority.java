/*
 * Stand-in for Google Android DataTransport (not served here):
 * com.google.android.datatransport.Priority, the upload priority of an event.
 */
package com.google.android.datatransport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
