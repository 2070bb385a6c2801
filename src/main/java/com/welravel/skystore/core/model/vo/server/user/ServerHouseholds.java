/*
 * Households decoded from the reply's "content" array, returned by the getter as held.
 */
package com.welravel.skystore.core.model.vo.server.user;

import java.util.List;

public class ServerHouseholds {

    private List<ServerHousehold> content;

    public List<ServerHousehold> getContent() {
        return content;
    }
}
