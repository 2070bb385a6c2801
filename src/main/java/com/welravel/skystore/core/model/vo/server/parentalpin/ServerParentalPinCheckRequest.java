/*
 * Immutable request pairing a current PIN with an entitlement id. Callers get a Builder from
 * aServerParentalPinRequest(), set either value in any order and call build(), which copies both
 * values into final fields.
 */
package com.welravel.skystore.core.model.vo.server.parentalpin;

public class ServerParentalPinCheckRequest {

    private final String currentPin;

    private final String entitlementId;

    /**
     * Private, so build() is the only way to create one; any value the builder never set arrives
     * as null.
     */
    private ServerParentalPinCheckRequest(Builder builder) {
        this.currentPin = builder.currentPin;
        this.entitlementId = builder.entitlementId;
    }

    public String getCurrentPin() {
        return currentPin;
    }

    public String getEntitlementId() {
        return entitlementId;
    }

    public static class Builder {

        private String currentPin;
        private String entitlementId;

        public static Builder aServerParentalPinRequest() {
            return new Builder();
        }

        /**
         * Each call makes a new request from the builder's values at that moment, so one builder
         * can yield several requests.
         */
        public ServerParentalPinCheckRequest build() {
            return new ServerParentalPinCheckRequest(this);
        }

        public Builder currentPin(String currentPin) {
            this.currentPin = currentPin;
            return this;
        }

        public Builder entitlementId(String entitlementId) {
            this.entitlementId = entitlementId;
            return this;
        }
    }
}
