/*
 * Wraps one ServerStructuredValue under a content field, the same shape ServerFaqDetailContent
 * uses for ServerFaqDetail.
 */
package com.welravel.skystore.core.model.vo.server.faq;

public class ServerStructuredContent {

    private ServerStructuredValue content;

    public ServerStructuredContent() {
    }

    public ServerStructuredContent(final ServerStructuredValue content) {
        this.content = content;
    }

    public ServerStructuredValue getContent() {
        return content;
    }

}
