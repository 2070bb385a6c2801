package com.welravel.skystore.core.model.vo.server.user.address;

import java.util.List;

/**
 * The addresses found for a postcode.
 */
public class ServerPostcodeLookupList {

    private List<ServerPostcodeLookupAddress> content;

    public List<ServerPostcodeLookupAddress> getContent() {
        return content;
    }
}
