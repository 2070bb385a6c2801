/*
 * Wraps one ServerHeroItemList under a content field; the no-argument constructor is private, so
 * outside code must pass the list in.
 */
package com.welravel.skystore.core.model.vo.server.hero;

@Deprecated
public class ServerHeroItemsContent {
    private ServerHeroItemList content;

    private ServerHeroItemsContent() {

    }

    public ServerHeroItemsContent(final ServerHeroItemList content) {
        this.content = content;
    }

    public ServerHeroItemList getContent() {
        return content;
    }

}
