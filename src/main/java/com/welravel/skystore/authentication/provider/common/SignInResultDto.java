/*
 * Jackson fills the private fields from the snake_case JSON keys named by @JsonProperty, building
 * the object through the private no-argument constructor.
 */
package com.welravel.skystore.authentication.provider.common;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tokens returned by the identity provider for an authorization code.
 */
public class SignInResultDto {

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    @JsonProperty("token_type")
    private String tokenType;

    /**
     * Private; Jackson reaches it through reflection.
     */
    private SignInResultDto() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
