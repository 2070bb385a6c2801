package com.obmelia.drmagent.internal.analytics.countly;

/** Convenience class to wrap Countly-related exceptions as unchecked exceptions. */
final class CountlyException extends RuntimeException {

    private CountlyException() {}

    /**
     * Only the message is kept; the original cause is not attached.
     */
    public CountlyException(String message) {
        super(message);
    }
}
