package com.welravel.skystore.core.model.vo.server;

/**
 * A response of which only the meta block is read.
 */
public class ServerMetaOnlyResponse {

    private ServerMeta meta;

    public ServerMeta getMeta() {
        return meta;
    }
}
