/*
 * Carries a failed sign-in's network response together with its parsed ServerSignInResponse, so
 * handlers can read details from the server's reply.
 */
package com.welravel.skystore.core.model.request.post;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.server.signin.ServerSignInField;
import com.welravel.skystore.core.model.vo.server.signin.ServerSignInResponse;

import lua.StringLookup;

public class SignInError extends VolleyError {

    private final ServerSignInResponse respObj;

    public SignInError(final NetworkResponse response, final ServerSignInResponse respObj) {
        super(response);
        this.respObj = respObj;
    }

    private ServerSignInField getCaptchaField() {
        return null;
    }

    public String getCaptchaCode() {
        final ServerSignInField captchaField = getCaptchaField();
        return (captchaField != null && captchaField.getCaptchaid() != null) ? captchaField.getCaptchaid() : null;
    }

    public String getJourneyId() {
        // Falls back to a value from StringLookup when the response has no token type.
        return respObj.getTokenType() != null ? respObj.getTokenType() : StringLookup.get(2298);
    }

}
