/*
 * Wraps one ServerUserInfo as content; the private empty constructor leaves it null.
 */
package com.welravel.skystore.core.model.vo.server.user;

public class ServerUserInfoContent {

    private ServerUserInfo content;

    private ServerUserInfoContent() {
    }

    public ServerUserInfoContent(ServerUserInfo content) {
        this.content = content;
    }

    public ServerUserInfo getContent() {
        return content;
    }
}
