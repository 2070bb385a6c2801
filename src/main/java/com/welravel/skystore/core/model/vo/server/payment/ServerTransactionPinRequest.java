/*
 * Immutable request carrying a single PIN string, produced by
 * Builder.aServerTransactionPinRequest(), pin(...) and then build().
 */
package com.welravel.skystore.core.model.vo.server.payment;

public class ServerTransactionPinRequest {

    private final String pin;

    private ServerTransactionPinRequest(Builder builder) {
        this.pin = builder.pin;
    }

    public String getPin() {
        return pin;
    }

    public static class Builder {

        private String pin;

        public static Builder aServerTransactionPinRequest() {
            return new Builder();
        }

        /**
         * Copies the builder's current pin, which is null if pin(...) was never called.
         */
        public ServerTransactionPinRequest build() {
            return new ServerTransactionPinRequest(this);
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }
    }
}
