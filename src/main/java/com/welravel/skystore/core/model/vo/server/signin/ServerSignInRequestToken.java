/*
 * Holds the parameters of a token sign-in request (code, grant type, redirect URI, client id) as
 * an immutable value built through the nested Builder. Jackson annotations give three of the
 * fields snake_case JSON names, while code keeps its own name.
 */
package com.welravel.skystore.core.model.vo.server.signin;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServerSignInRequestToken {

    private final String code;

    /**
     * Serialized as grant_type; the getter keeps the camelCase Java name, so the annotation alone
     * decides the JSON key.
     */
    @JsonProperty("grant_type")
    private final String grantType;
    @JsonProperty("redirect_uri")
    private final String redirectUri;

    @JsonProperty("client_id")
    private final String clientId;

    private ServerSignInRequestToken(Builder builder) {
        this.grantType = builder.grant_type;
        this.code = builder.code;
        this.redirectUri = builder.redirect_uri;
        this.clientId = builder.client_id;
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
     * Builder fields use snake_case names while its setters use camelCase; the constructor maps
     * each builder field to its matching camelCase field, and any left unset stay null.
     */
    public static class Builder {

        private String code;
        private String grant_type;
        private String redirect_uri;
        private String client_id;

        public static Builder aServerSignInRequestToken() {
            return new Builder();
        }

        public ServerSignInRequestToken build() {
            return new ServerSignInRequestToken(this);
        }

        public Builder clientId(String client_id) {
            this.client_id = client_id;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder grantType(String grant_type) {
            this.grant_type = grant_type;
            return this;
        }

        public Builder redirectUri(String redirect_uri) {
            this.redirect_uri = redirect_uri;
            return this;
        }
    }
}
