/*
 * Holds a parental PIN's state: an on/off flag, a rate-limit string, a hash and two attempt
 * counts. The public constructor sets all five values, and callers then read them through getters,
 * since no setters are declared.
 */
package com.welravel.skystore.core.model.vo.server.parentalpin;

public class ServerParentalPin {

    boolean enabled;

    String verificationRateLimit;

    String hash;

    /**
     * Boxed Integer, like totalAttempts, so it can be null when no count is given, unlike the
     * primitive enabled flag.
     */
    Integer availableAttempts;

    Integer totalAttempts;

    /**
     * Private and not called in this class, so only reflection can reach it; every field then
     * keeps its default, false or null.
     */
    @SuppressWarnings("UnusedDeclaration")
    private ServerParentalPin()
    {

    }

    public ServerParentalPin(boolean enabled, String verificationRateLimit, String hash,  Integer availableAttempts,Integer totalAttempts)
    {

        this.enabled = enabled;
        this.verificationRateLimit = verificationRateLimit;
        this.hash = hash;
        this.availableAttempts = availableAttempts;
        this.totalAttempts = totalAttempts;

    }

    public Integer getAvailableAttempts() {
        return availableAttempts;
    }

    public String getHash() {
        return hash;
    }

    public Integer getTotalAttempts() {
        return totalAttempts;
    }


    public String getVerificationRateLimit() {
        return verificationRateLimit;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
