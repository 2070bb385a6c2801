/*
 * Jackson fills the two private fields straight from the snake_case JSON keys, and there are no
 * setters, so values come only from deserialisation.
 */
package com.welravel.skystore.core.model.vo.server.signin;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token answer of a sign-in.
 */
public class ServerSignInResponse {

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("token_type")
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
