/*
 * Describes one ServerStb entry by name, id, validity flag and hypermedia links, as listed inside
 * ServerHousehold.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerStb {

    private String name;
    /**
     * Primitive boolean, so an instance from the empty constructor reports false until set.
     */
    private boolean valid;
    private String id;
    private List<HypermediaLink> links;

    public ServerStb() {
    }

    public ServerStb(String name, boolean valid, String id, List<HypermediaLink> links) {
        this.name = name;
        this.valid = valid;
        this.id = id;
        this.links = links;
    }

    public String getId() {
        return id;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }

}
