/*
 * Top-level list of the deprecated menu: an id, the ServerMenuItem roots and a navClass, held by
 * ServerMenuContent. When built by ServerMenuContent.buildFromNewDto, navClass is a looked-up
 * string rather than a dto value.
 */
package com.welravel.skystore.core.model.vo.server.menu;

import java.util.List;

@Deprecated
public class ServerMenuItemsList {

    private String id;
    private List<ServerMenuItem> items;
    private String navClass;


    private ServerMenuItemsList() {}

    public ServerMenuItemsList(final String id, final List<ServerMenuItem> items, final String navClass) {
        this.id = id;
        this.items = items;
        this.navClass = navClass;
    }

    public String getId() {
        return id;
    }

    public List<ServerMenuItem> getItems() {
        return items;
    }

    public String getNavClass() {
        return navClass;
    }

}
