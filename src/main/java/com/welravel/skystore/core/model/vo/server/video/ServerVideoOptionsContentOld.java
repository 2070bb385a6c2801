/*
 * Has the same shape as ServerVideoOptionsContent but wraps ServerVideoOptionsOld, which has no
 * audio or subtitle lists. getContent may return null.
 */
package com.welravel.skystore.core.model.vo.server.video;

@Deprecated
public class ServerVideoOptionsContentOld {
    private ServerVideoOptionsOld content;

    private ServerVideoOptionsContentOld() {}

    public ServerVideoOptionsContentOld(ServerVideoOptionsOld content) {
        this.content = content;
    }

    public ServerVideoOptionsOld getContent() {
        return content;
    }
}
