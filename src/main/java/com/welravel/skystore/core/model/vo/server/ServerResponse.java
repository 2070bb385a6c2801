/*
 * Pairs a content part with a meta part; both are private with getters only and no setter or
 * constructor, so only reflection fills them.
 */
package com.welravel.skystore.core.model.vo.server;

public class ServerResponse {

    private ServerContent content;
    private ServerMeta meta;

    public ServerContent getContent() {
        return content;
    }

    public ServerMeta getMeta() {
        return meta;
    }
}
