/*
 * Wraps a ServerSignInRequestToken in an outer request object, created only through the nested
 * Builder; the token is stored by reference, so the built request and the caller share the same
 * token instance.
 */
package com.welravel.skystore.core.model.vo.server.signin;

public class ServerSignInRequest {

    private final ServerSignInRequestToken token;

    private ServerSignInRequest(Builder builder) {
        this.token = builder.token;
    }

    public ServerSignInRequestToken getToken() {
        return token;
    }

    public static class Builder {

        private ServerSignInRequestToken token;

        public static Builder aServerSignInRequest() {
            return new Builder();
        }

        public ServerSignInRequest build() {
            return new ServerSignInRequest(this);
        }

        public Builder token(ServerSignInRequestToken token) {
            this.token = token;
            return this;
        }
    }
}
