// Stand-in for Volley's DefaultRetryPolicy (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Timeout of a request and how often it is retried after a timeout; each retry waits longer. */
public class DefaultRetryPolicy {
    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /** Timeout of the given attempt (0 is the first). */
    int timeoutMs(int attempt) {
        float timeout = initialTimeoutMs;
        for (int i = 0; i < attempt; i++) {
            timeout += timeout * backoffMultiplier;
        }
        return (int) timeout;
    }

    boolean canRetry(int attempt) {
        return attempt < maxNumRetries;
    }
}
