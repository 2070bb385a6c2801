/*
 * Carries a single token string for a server authentication request, built through the nested
 * Builder: start with aServerAuthenticateRequest, set token, then call build to copy the value
 * into an immutable instance.
 */
package com.welravel.skystore.core.model.vo.server.signin;

public class ServerAuthenticateRequest {

    private final String token;

    private ServerAuthenticateRequest(Builder builder) {
        this.token = builder.token;
    }

    public String getToken() {
        return token;
    }

    public static class Builder {

        private String token;

        public static Builder aServerAuthenticateRequest() {
            return new Builder();
        }

        public ServerAuthenticateRequest build() {
            return new ServerAuthenticateRequest(this);
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }
    }
}
