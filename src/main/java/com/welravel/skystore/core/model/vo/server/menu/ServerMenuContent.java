/*
 * Top of the deprecated menu model: wraps a ServerMenuItemsList and can be built from a
 * NavigationDto, converting each navigation item through ServerMenuItem.buildFromNewDto.
 */
package com.welravel.skystore.core.model.vo.server.menu;

import com.welravel.skystore.models.platform.navigation.NavigationContent;
import com.welravel.skystore.models.platform.navigation.NavigationDto;
import com.welravel.skystore.models.platform.navigation.NavigationItem;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class ServerMenuContent {

    private ServerMenuItemsList content;

    private ServerMenuContent() {}

    public ServerMenuContent(final ServerMenuItemsList content) {
        this.content = content;
    }

    /**
     * Keeps dto item order and the content id; the list navClass is always StringLookup entry 39,
     * never taken from the dto. No items gives an empty list.
     */
    public static ServerMenuContent buildFromNewDto(final NavigationDto dto) {
        final NavigationContent dtoContent = dto.getContent();
        final List<ServerMenuItem> items = new ArrayList<ServerMenuItem>();
        for (final NavigationItem item : dtoContent.getItems())
            items.add(ServerMenuItem.buildFromNewDto(item));
        return new ServerMenuContent(new ServerMenuItemsList(dtoContent.getId(), items, StringLookup.get(39)));
    }

    public ServerMenuItemsList getContent() {
        return content;
    }

}
