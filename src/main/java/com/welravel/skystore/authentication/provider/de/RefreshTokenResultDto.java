/*
 * Jackson fills the two private fields from the new_access_token and token_type keys of a refresh
 * reply, and the getters return them passed through SanitizationUtils.sanitizeString.
 */
package com.welravel.skystore.authentication.provider.de;

import com.welravel.skystore.models.SanitizationUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object that holds the result of a refresh token request
*/
public class RefreshTokenResultDto {

    @JsonProperty("new_access_token")
    private String accessToken;

    @JsonProperty("token_type")
    private String tokenType;

    /**
     * The private no-argument constructor is used by Jackson for deserialization; other code
     * cannot create instances directly.
     */
    private RefreshTokenResultDto(){
    }

    public String getAccessToken() {
        return SanitizationUtils.sanitizeString(accessToken);
    }

    public String getTokenType() {
        return SanitizationUtils.sanitizeString(tokenType);
    }
}
