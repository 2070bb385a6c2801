/*
 * Immutable request to change a transaction PIN, carrying the new PIN, the old PIN and an enabled
 * flag. Callers get a Builder from aServerTransactionSetPinRequest(), set the values and call
 * build(), which copies them into final fields.
 */
package com.welravel.skystore.core.model.vo.server.payment;

public class ServerTransactionPinSetRequest {

    /**
     * Field names are all lowercase, while the getters and builder setters use getNewPin and
     * newPin casing, so anything keyed on field names sees newpin and oldpin.
     */
    private final String newpin;
    private final String oldpin;
    private final boolean enabled;

    /**
     * Private, so build() is the only way to create one.
     */
    private ServerTransactionPinSetRequest(Builder builder) {
        this.newpin = builder.newpin;
        this.oldpin = builder.oldpin;
        this.enabled = builder.enabled;
    }

    public String getNewPin() {
        return newpin;
    }

    public String getOldPin() {
        return oldpin;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {

        private String newpin;
        private String oldpin;
        /**
         * Primitive, so build() without enabled(...) yields false.
         */
        private boolean enabled;

        public static Builder aServerTransactionSetPinRequest() {
            return new Builder();
        }

        public ServerTransactionPinSetRequest build() {
            return new ServerTransactionPinSetRequest(this);
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder newPin(String newpin) {
            this.newpin = newpin;
            return this;
        }

        public Builder oldPin(String oldpin) {
            this.oldpin = oldpin;
            return this;
        }
    }
}
