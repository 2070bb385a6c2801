/*
 * Describes one pending action with its status, links and two text flags, mandatory and ignored.
 * The public constructor fills all five fields in declaration order; the private empty one leaves
 * them null.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerPendingAction {

    private String action;
    private String status;
    private List<HypermediaLink> links;
    /**
     * Held as strings rather than booleans, so callers compare the text themselves.
     */
    private String mandatory;
    private String ignored;

    private ServerPendingAction() {
    }

    public ServerPendingAction(String action, String status, List<HypermediaLink> links, String mandatory, String ignored) {
        this.action = action;
        this.status = status;
        this.links = links;
        this.mandatory = mandatory;
        this.ignored = ignored;
    }

    public String getAction() {
        return action;
    }

    public String getIgnored() {
        return ignored;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getStatus() {
        return status;
    }
}
