/*
 * Immutable setup request carrying a mode and two URLs, one for success and one for cancel.
 * Callers obtain a Builder with aServerMppSetupRequest(), set the three strings in any order and
 * call build(), which copies them into final fields.
 */
package com.welravel.skystore.core.model.vo.server.payment;

public class ServerMppSetupRequest {

    private final String mode;
    private final String successUrl;
    private final String cancelUrl;

    /**
     * Private, reachable only from build(); it validates nothing, so missing or malformed URLs
     * pass through unchanged.
     */
    private ServerMppSetupRequest(Builder builder) {
        this.mode = builder.mode;
        this.successUrl = builder.successUrl;
        this.cancelUrl = builder.cancelUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public String getMode() {
        return mode;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public static class Builder {

        private String mode;
        private String successUrl;
        private String cancelUrl;

        public static Builder aServerMppSetupRequest() {
            return new Builder();
        }

        /**
         * Each call returns a new object built from the values currently held.
         */
        public ServerMppSetupRequest build() {
            return new ServerMppSetupRequest(this);
        }

        public Builder cancelUrl(String cancelUrl) {
            this.cancelUrl = cancelUrl;
            return this;
        }

        public Builder mode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder successUrl(String successUrl) {
            this.successUrl = successUrl;
            return this;
        }
    }
}
