package com.welravel.skystore.core.model.vo.server;

/**
 * The meta block of a response.
 */
public class ServerMeta {

    public int httpCode;
    public String message;

    @Override
    public String toString() {
        return "ServerMeta{httpCode=" + httpCode + ", message=" + message + "}";
    }
}
