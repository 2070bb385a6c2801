package com.welravel.skystore.authentication.provider.common;

/**
 * Body of the code-for-token exchange that wraps the token request under "token".
 */
public class SignInRequestDto {

    private final SignInRequestTokenDto token;

    public SignInRequestDto(SignInRequestTokenDto token) {
        this.token = token;
    }

    public SignInRequestTokenDto getToken() {
        return token;
    }
}
