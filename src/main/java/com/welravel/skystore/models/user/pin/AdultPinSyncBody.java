/*
 * Immutable body holding a failed-attempt count, a last attempt date and an offlineKey, built
 * either through the public three-argument constructor or through the nested Builder. Both paths
 * fill the same three final fields, and only getters read them back.
 */
package com.welravel.skystore.models.user.pin;

import com.welravel.skystore.models.ResponseDtoBase;

public class AdultPinSyncBody extends ResponseDtoBase {
    private final int failedAttempts;
    private final String lastAttemptDate;
    private final String offlineKey;
    
    public static class Builder {
        /**
         * This is a primitive int, so failedAttempts is 0 when the builder's setter is never
         * called, while the two strings default to null.
         */
        private int failedAttempts;
        private String lastAttemptDate;
        private String offlineKey;

        public static Builder aServerParentalPinRequest() { return new Builder(); }

        public Builder failedAttempts(int failedAttempts) {
            this.failedAttempts = failedAttempts;
            return this;
        }

        public Builder lastAttemptDate(String lastAttemptDate) {
            this.lastAttemptDate = lastAttemptDate;
            return this;
        }

        public Builder offlineKey(String offlineKey) {
            this.offlineKey = offlineKey;
            return this;
        }

        /**
         * Copies the builder's current values into a new instance, so reusing the builder
         * afterwards does not alter it.
         */
        public AdultPinSyncBody build() {
            return new AdultPinSyncBody(this);
        }
    }
    
    public AdultPinSyncBody(int failedAttempts, String lastAttemptDate, String offlineKey) {
        this.failedAttempts = failedAttempts;
        this.lastAttemptDate = lastAttemptDate;
        this.offlineKey = offlineKey;
    }

    private AdultPinSyncBody(Builder builder) {
        this.failedAttempts = builder.failedAttempts;
        this.lastAttemptDate = builder.lastAttemptDate;
        this.offlineKey = builder.offlineKey;
    }

    public int getFailedAttempts() {
        return failedAttempts;
    }

    public String getLastAttemptDate() {
        return lastAttemptDate;
    }

    public String getOfflineKey() {
        return offlineKey;
    }
}
