/*
 * Describes a household as an id, a looked-up postcode address, a list of ServerStb entries and
 * hypermedia links.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupAddress;
import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerHousehold {

    private String id;
    private ServerPostcodeLookupAddress address;
    private List<ServerStb> stbs;
    private List<HypermediaLink> links;

    public ServerHousehold() {
    }

    /**
     * Stores the given lists as passed without copying, so later changes the caller makes to them
     * show through getStbs and getLinks; null lists stay null.
     */
    public ServerHousehold(String id, ServerPostcodeLookupAddress address, List<ServerStb> stbs, List<HypermediaLink> links) {
        this.id = id;
        this.address = address;
        this.stbs = stbs;
        this.links = links;
    }

    public ServerPostcodeLookupAddress getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public List<ServerStb> getStbs() {
        return stbs;
    }

}
