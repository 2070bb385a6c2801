package com.welravel.skystore.models.authentication;

import com.welravel.skystore.models.RequestDtoBase;

/**
 * Body of the platform authentication call: the token from the identity provider.
 */
public class AuthenticationRequestDto extends RequestDtoBase {

    private final String token;

    public AuthenticationRequestDto(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
