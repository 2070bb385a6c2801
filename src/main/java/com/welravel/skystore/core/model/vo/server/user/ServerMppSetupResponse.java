/*
 * Wraps one HypermediaLink as content, which only the public constructor sets; the private empty
 * one leaves it null.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.models.HypermediaLink;

public class ServerMppSetupResponse {

    private HypermediaLink content;

    private ServerMppSetupResponse() {
    }

    public ServerMppSetupResponse(HypermediaLink content) {
        this.content = content;
    }

    public HypermediaLink getContent() {
        return content;
    }
}
