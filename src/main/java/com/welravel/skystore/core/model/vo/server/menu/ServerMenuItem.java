/*
 * Holds one node of the deprecated menu tree: display label, navigation id, class and slug, flags
 * for login state, disabled, default, group and counter display, its links, child items and
 * visibility restrictions. buildFromNewDto converts a NavigationItem and all its descendants into
 * this form, and ServerMenuContent calls it for each top-level item. Fields are set only through
 * the constructor.
 */
package com.welravel.skystore.core.model.vo.server.menu;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.platform.navigation.NavigationItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class ServerMenuItem {
    private String label;
    private String navId;
    private String navClass;
    private String slug;
    private String navigationSlot;
    private boolean needsLoggedOut;
    private boolean needsLoggedIn;
    private boolean disabled;
    private boolean isDefault;

    /**
     * Pins the JSON property name to isGroup for this field.
     */
    @JsonProperty("isGroup")
    private boolean isGroup;

    private boolean showCounter;

    private List<HypermediaLink> links;
    private List<ServerMenuItem> items;
    private Iterable<String> visibilityRestrictions;

    /**
     * Private, so only reflection can reach it; booleans start false and references null.
     */
    private ServerMenuItem() {}

    public ServerMenuItem(final String label, final String navId, final String navClass, final String slug, final String navigationSlot, final boolean needsLoggedOut,
                          final boolean needsLoggedIn, final boolean disabled, final boolean isDefault, final boolean isGroup,
                          final boolean showCounter, final List<HypermediaLink> links, final List<ServerMenuItem> items,
                          final Iterable<String> visibilityRestrictions) {
        this.label = label;
        this.navId = navId;
        this.navClass = navClass;
        this.slug = slug;
        this.navigationSlot = navigationSlot;
        this.needsLoggedOut = needsLoggedOut;
        this.needsLoggedIn = needsLoggedIn;
        this.disabled = disabled;
        this.isDefault = isDefault;
        this.isGroup = isGroup;
        this.showCounter = showCounter;
        this.links = links;
        this.items = items;
        this.visibilityRestrictions = visibilityRestrictions;
    }

    /**
     * Recurses through dtoItem.getItems(), so the result mirrors the whole subtree with order
     * kept; a leaf gets an empty items list.
     */
    public static ServerMenuItem buildFromNewDto(final NavigationItem dtoItem) {
        // Links are copied into a new list presized to the source size; the HypermediaLink objects
        // themselves are shared.
        final List<HypermediaLink> links = new ArrayList<HypermediaLink>(dtoItem.getLinks().size());
        for (final HypermediaLink link : dtoItem.getLinks())
            links.add(link);
        final List<ServerMenuItem> items = new ArrayList<ServerMenuItem>();
        for (final NavigationItem item : dtoItem.getItems())
            items.add(ServerMenuItem.buildFromNewDto(item));

        // value used for navId, navClass and slug when the item has none
        final String fallback = StringLookup.get(485);
        // Each absent optional gets the fallback on its own: an item with a slug but no navId or
        // navClass gets the fallback for those two and keeps its slug. navigationSlot is always
        // empty, needsLoggedOut, needsLoggedIn and isGroup always false, and
        // visibilityRestrictions is passed by reference.
        return new ServerMenuItem(dtoItem.getLabel(), dtoItem.getNavId().isPresent() ? dtoItem.getNavId().get() : fallback,
                dtoItem.getNavClass().isPresent() ? dtoItem.getNavClass().get() : fallback, dtoItem.getSlug().isPresent() ? dtoItem.getSlug().get() : fallback,
                "", false, false, dtoItem.isDisabled(), dtoItem.isDefault(), false, dtoItem.shouldShowCounter(), links, items, dtoItem.getVisibilityRestrictions());
    }

    public List<ServerMenuItem> getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getNavClass() {
        return navClass;
    }

    public String getNavId() {
        return navId;
    }

    public String getNavigationSlot() {
        return navigationSlot;
    }

    public String getSlug() {
        return slug;
    }

    public Iterable<String> getVisibilityRestrictions() {
        return visibilityRestrictions;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isNeedsLoggedIn() {
        return needsLoggedIn;
    }

    public boolean isNeedsLoggedOut() {
        return needsLoggedOut;
    }

    public boolean isShowCounter() {
        return showCounter;
    }

    @Override
    public String toString() {
        // Prints Object's default class-and-hash text followed by navId, label and slug, e.g. an
        // item home/Home/home ends with [navId:home] [label:Home] [slug:home].
        return String.format("%s [navId:%s] [label:%s] [slug:%s]",
                super.toString(),
                navId,
                label,
                slug);
    }
}
