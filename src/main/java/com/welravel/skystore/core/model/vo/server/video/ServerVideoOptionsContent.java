/*
 * Wraps one ServerVideoOptions in a field named content; getContent returns it unchanged and may
 * return null.
 */
package com.welravel.skystore.core.model.vo.server.video;

public class ServerVideoOptionsContent {
    private ServerVideoOptions content;

    private ServerVideoOptionsContent() {}

    public ServerVideoOptionsContent(ServerVideoOptions content) {
        this.content = content;
    }

    public ServerVideoOptions getContent() {
        return content;
    }
}
