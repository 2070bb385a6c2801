/*
 * Immutable JSON body for exchanging an authorization code, built only through its Builder.
 * Jackson writes grant_type, code, redirect_uri and client_id from the annotated fields. Any value
 * never given to the builder stays null, and the default mapper writes it as JSON null.
 */
package com.welravel.skystore.authentication.provider.common;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignInRequestTokenDto {

    @JsonProperty("grant_type")
    private final String grantType;

    private final String code;

    @JsonProperty("redirect_uri")
    private final String redirectUri;

    @JsonProperty("client_id")
    private final String clientId;

    /**
     * Copies the builder's values at build time, so changes made to the builder afterward do not
     * alter an object that is already built.
     */
    private SignInRequestTokenDto(Builder builder) {
        grantType = builder.grant_type;
        code = builder.code;
        redirectUri = builder.redirect_uri;
        clientId = builder.client_id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCode() {
        return code;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }


    /**
     * Performs no validation; each setter returns the same builder for chaining, and build() may
     * be called more than once to make independent objects.
     */
    public static class Builder {
        private String grant_type;
        private String code;
        private String redirect_uri;
        private String client_id;

        public static Builder aSignInRequestTokenDto() {
            return new Builder();
        }

        public SignInRequestTokenDto build() {
            return new SignInRequestTokenDto(this);
        }

        public Builder clientId(String clientId) {
            this.client_id = clientId;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder grantType(String grantType) {
            this.grant_type = grantType;
            return this;
        }

        public Builder redirectUri(String redirectUri) {
            this.redirect_uri = redirectUri;
            return this;
        }
    }

}
