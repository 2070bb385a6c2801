/*
 * Immutable carrier for the three string values of a top-up action (token, offer id and amount),
 * assembled through the nested Builder.
 */
package com.welravel.skystore.models.user.topup;

public class TopupActionPayload {

    private final String token;
    private final String offerId;
    private final String amount;

    /**
     * Copies the builder's values at the moment build runs, so later builder calls do not change
     * this payload. Values that were never set stay null.
     */
    private TopupActionPayload(Builder builder) {
        this.amount = builder.amount;
        this.offerId = builder.offerId;
        this.token = builder.token;
    }

    /**
     * Topup-token
     */
    public String getToken() {
        return token;
    }

    /**
     * Offer id
     */
    public String getOfferId() {
        return offerId;
    }

    /**
     * Amount of the top-up
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Each setter returns the same builder for chaining. build can be called repeatedly, giving a
     * separate payload each time. No value is checked, so amount keeps whatever string is given.
     */
    public static class Builder {
        private String token;
        private String offerId;
        private String amount;

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder offerId(String offerId) {
            this.offerId = offerId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public TopupActionPayload build() {
            return new TopupActionPayload(this);
        }
    }
}
