/*
 * Immutable request built through its nested Builder: callers chain the email, subject and message
 * setters, then build() copies them into final fields, and a setter left uncalled leaves its field
 * null.
 */
package com.welravel.skystore.core.model.vo.server.user;

/**
 * Message sent through "email us".
 */
public class ServerEmailUsRequest {

    private final String email;
    private final String subject;
    private final String message;

    /**
     * Reachable only through Builder.build(); later changes to the builder do not affect a request
     * already built.
     */
    private ServerEmailUsRequest(Builder builder) {
        email = builder.email;
        subject = builder.subject;
        message = builder.message;
    }

    public String getEmail() {
        return email;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public static final class Builder {
        private String email;
        private String subject;
        private String message;

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current values, so one builder can
         * produce several.
         */
        public ServerEmailUsRequest build() {
            return new ServerEmailUsRequest(this);
        }
    }
}
