/*
 * Holds a concurrency reply made of a numeric code, a timeout, a token and a hook action result.
 * Jackson binds these fields from the capitalised JSON keys through the annotations.
 */
package com.welravel.skystore.core.model.vo.server.video;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServerConcurrencyResponse {
    /**
     * The explicit name is needed because default binding would look for the lower-case key
     * "code".
     */
    @JsonProperty(value = "Code")
    private int code;

    @JsonProperty(value = "Timeout")
    private int timeout;

    @JsonProperty(value = "Token")
    private String token;

    @JsonProperty(value = "HookActionResult")
    private String hookActionResult;

    /**
     * Jackson can still call this private constructor through reflection.
     */
    private ServerConcurrencyResponse() {
    }

    public ServerConcurrencyResponse(int code, int timeout, String token, String hookActionResult) {
        this.code = code;
        this.timeout = timeout;
        this.token = token;
        this.hookActionResult = hookActionResult;
    }

    public int getCode() {
        return code;
    }

    public String getHookActionResult() {
        return hookActionResult;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }
}
