/*
 * Immutable JSON body for a refresh-token grant, carrying grant_type, refresh_token and client_id.
 * Instances are made only through the nested Builder. Fields the builder never received stay null
 * and are written as JSON null by the default mapper.
 */
package com.welravel.skystore.authentication.provider.de;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignInRefreshTokenRequestDto {

    @JsonProperty("grant_type")
    private final String grantType;

    @JsonProperty("refresh_token")
    private final String refreshToken;

    @JsonProperty("client_id")
    private final String clientId;

    /**
     * Copies the builder's values once, so later changes to the builder do not affect the built
     * object.
     */
    private SignInRefreshTokenRequestDto(Builder builder) {
        grantType = builder.grant_type;
        refreshToken = builder.refresh_token;
        clientId = builder.client_id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }


    /**
     * Has no required fields and no checks, and each setter returns the same builder, so calls can
     * be chained in any order before build().
     */
    public static class Builder {
        private String grant_type;
        private String refresh_token;
        private String client_id;

        public static Builder aSignInRefreshTokenDto() {
            return new Builder();
        }

        public SignInRefreshTokenRequestDto build() {
            return new SignInRefreshTokenRequestDto(this);
        }

        public Builder clientId(String clientId) {
            this.client_id = clientId;
            return this;
        }

        public Builder grantType(String grantType) {
            this.grant_type = grantType;
            return this;
        }

        public Builder refreshToken(String refreshToken) {
            this.refresh_token = refreshToken;
            return this;
        }

    }

}
