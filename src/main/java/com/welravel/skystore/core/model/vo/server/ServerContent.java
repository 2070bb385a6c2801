/*
 * Carries a data object plus token, tokenDate and type strings; each field is public and also
 * readable through a getter, with no setter or constructor.
 */
package com.welravel.skystore.core.model.vo.server;

public class ServerContent {

    public ServerContentData getData() {
        return data;
    }

    public ServerContentData data;
    public String token;
    public String tokenDate;
    public String type;

    public String getToken() {
        return token;
    }

    public String getTokenDate() {
        return tokenDate;
    }

    public String getType() {
        return type;
    }
}
