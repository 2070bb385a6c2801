/*
 * Pairs a ServerPendingActionsList with ServerMeta in one envelope; the private empty constructor
 * leaves both null, so in the shown code only the public one fills them.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.core.model.vo.server.ServerMeta;

public class ServerPendingActionsContent {

    private ServerPendingActionsList content;
    private ServerMeta meta;

    private ServerPendingActionsContent() {
    }

    public ServerPendingActionsContent(ServerPendingActionsList content, ServerMeta meta) {
        this.content = content;
        this.meta = meta;
    }

    public ServerPendingActionsList getContent() {
        return content;
    }

    public ServerMeta getMeta() {
        return meta;
    }
}
