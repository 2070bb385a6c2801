/*
 * Groups a first name with a list of ServerPendingAction entries and hypermedia links, forming the
 * content held by ServerPendingActionsContent.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerPendingActionsList {

    private String firstname;
    private List<ServerPendingAction> actions;
    private List<HypermediaLink> links;

    private ServerPendingActionsList() {
    }

    /**
     * Keeps the passed lists by reference, so callers sharing them see later changes.
     */
    public ServerPendingActionsList(String firstname, List<ServerPendingAction> actions, List<HypermediaLink> links) {
        this.firstname = firstname;
        this.actions = actions;
        this.links = links;
    }

    public List<ServerPendingAction> getActions() {
        return actions;
    }

    public String getFirstname() {
        return firstname;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }
}
