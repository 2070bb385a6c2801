/*
 * Wraps one ServerFaqDetail under a content field; getContent returns it, or null after the
 * no-argument constructor.
 */
package com.welravel.skystore.core.model.vo.server.faq;

public class ServerFaqDetailContent {
    private ServerFaqDetail content;

    public ServerFaqDetailContent() {
    }

    public ServerFaqDetailContent(final ServerFaqDetail content) {
        this.content = content;
    }

    public ServerFaqDetail getContent() {
        return content;
    }
}
