/*
 * Immutable request to set a parental PIN, carrying an enable flag, the new PIN, a rate-limit
 * string and the previous PIN. The factory sits on the outer class and the Builder's constructor
 * is private, so aServerSetParentalPinRequest() is the only entry point. Set values fluently, then
 * build() copies them into final fields.
 */
package com.welravel.skystore.core.model.vo.server.parentalpin;

public class ServerSetParentalPin {

    private final boolean enablePin;

    private final String newPin;

    private final String verificationRateLimit;

    private final String previousPin;

    /**
     * Reads the builder's current values once; later builder changes do not affect this object.
     */
    private ServerSetParentalPin(Builder builder) {
        this.enablePin = builder.enablePin;
        this.newPin = builder.newPin;
        this.verificationRateLimit = builder.verificationRateLimit;
        this.previousPin = builder.previousPin;
    }

    /**
     * Only way to obtain a Builder, because Builder() is private.
     */
    public static Builder aServerSetParentalPinRequest() {
        return new Builder();
    }

    public String getNewPin() {
        return newPin;
    }

    public String getPreviousPin() {
        return previousPin;
    }

    public String getVerificationRateLimit() {
        return verificationRateLimit;
    }

    public boolean isEnablePin() {
        return enablePin;
    }

    public final static class Builder {
        /**
         * Primitive, so the PIN stays disabled (false) unless enablePin(true) is called; the
         * string fields default to null.
         */
        private boolean enablePin;
        private String newPin;
        private String verificationRateLimit;
        private String previousPin;

        private Builder() {
        }

        /**
         * Each call creates a fresh object, so one configured builder can be reused for several
         * identical requests.
         */
        public ServerSetParentalPin build() {
            return new ServerSetParentalPin(this);
        }

        public Builder enablePin(boolean enablePin) {
            this.enablePin = enablePin;
            return this;
        }

        public Builder newPin(String newPin) {
            this.newPin = newPin;
            return this;
        }

        public Builder previousPin(String previousPin) {
            this.previousPin = previousPin;
            return this;
        }

        public Builder verificationRateLimit(String verificationRateLimit) {
            this.verificationRateLimit = verificationRateLimit;
            return this;
        }
    }
}
