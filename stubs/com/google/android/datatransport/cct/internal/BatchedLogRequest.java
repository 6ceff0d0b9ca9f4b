/*
 * Stand-in for Google datatransport (not served here): com.google.android.datatransport.cct
 * .internal.BatchedLogRequest, a batch of log events sent in one request.
 */
package com.google.android.datatransport.cct.internal;

public abstract class BatchedLogRequest {
}
