/*
 * Stand-in for an internal of Google Android DataTransport (not served here): why an event was
 * dropped (LogEventDropped.Reason).
 */
package metrics;

public enum DropReason {
    REASON_UNKNOWN,
    MESSAGE_TOO_OLD,
    CACHE_FULL,
    PAYLOAD_TOO_BIG,
    MAX_RETRIES_REACHED,
    INVALID_PAYLOD,
    SERVER_ERROR
}
