/*
 * Models one node of a navigation menu tree: display strings, a content type, login flags, a
 * depth, its MenuItemLinkVO links and its child items. Builder assembles nodes, turning server
 * HypermediaLink lists into links through linksFromServer and deep-copying subtrees through clone.
 * Static helpers walk a list of items depth-first to find the first node with a content type, the
 * path of nodes down to it, or every node or link that passes a predicate. Per-node lookups pick
 * an href from links by rel; getEndpoint's fixed rel order also feeds equals and hashCode. Whole
 * trees travel as a Parcel, with children and links written recursively.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.util.ConverterUtils;
import com.welravel.skystore.models.HrefVars;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.support.arrow.functions.Predicate;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class MenuItemVO implements Parcelable {
    /**
     * Filled by StringLookup.initStrings in the static block below before any instance exists;
     * isDiscoveryAndBrowse checks a lower-cased navClass against it.
     */
    private static String NAVCLASS_DISCOVERY_AND_BROWSE;

    static {
        // Fills the static string fields of this class
        StringLookup.initStrings(MenuItemVO.class, 879);
    }

    /**
     * Lets Android rebuild menu nodes, and arrays of them, from a Parcel through the Parcel
     * constructor.
     */
    @SuppressWarnings("unused")
	public static final Parcelable.Creator<MenuItemVO> CREATOR
		= new Parcelable.Creator<MenuItemVO>() {
		public MenuItemVO createFromParcel(Parcel in) {
			return new MenuItemVO(in);
		}

		public MenuItemVO[] newArray(int size) {
			return new MenuItemVO[size];
		}
	};

    private final String title;
    private final String slug;
    private final String label;
    private final String navClass;
    private final ContentType contentType;
    /**
     * Holds the exact list given to the Builder, not a copy, so later changes to that list show
     * through getItems().
     */
    private final List<MenuItemVO> items;
    private final List<MenuItemLinkVO> links;
    private final boolean needsLoggedIn;
    private final boolean needsLoggedOut;
    private final int depth;


    /**
     * items and links start as empty lists so a node built without them has non-null lists;
     * items(null) or links(null) can still replace them with null.
     */
    public static class Builder {
        public String title;
        public String slug;
        private String label;
        public String navClass;
        private ContentType contentType;
        private List<MenuItemVO> items;
        private List<MenuItemLinkVO> links;
        private boolean needsLoggedIn;
        private boolean needsLoggedOut;
        private int depth;

        public Builder() {
            super();
            items = new ArrayList<>();
            links = new ArrayList<>();
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder slug(String slug) {
            this.slug = slug;
            return this;
        }

        public Builder navClass(String navClass) {
            this.navClass = navClass;
            return this;
        }

        public Builder contentType(ContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder items(List<MenuItemVO> items) {
            this.items = items;
            return this;
        }


        public Builder links(List<MenuItemLinkVO> links) {
            this.links = links;
            return this;
        }

        /**
         * Replaces, rather than appends to, any links set earlier; a null list leaves the current
         * links untouched and null entries are skipped. Each href is passed through
         * ConverterUtils.stripCurlyBraceParams before it is stored.
         */
        public Builder linksFromServer(final List<HypermediaLink> links) {
            if (links != null) {
                List<MenuItemLinkVO> newLinks = new ArrayList<>();
                for (HypermediaLink hrefLink : links) {
                    if (hrefLink != null) {
                        MenuItemLinkVO menuItemLinkVO = MenuItemLinkVO.Builder.aMenuItemVO()
                                .rel(hrefLink.getRel())
                                .href(ConverterUtils.stripCurlyBraceParams(hrefLink.getHRef()))
                                .method(hrefLink.getMethod())
                                .navId(hrefLink.getNavId())
                                .navClass(hrefLink.getNavClass())
                                .hrefVars(hrefLink.getHrefVars())
                                .build();

                        newLinks.add(menuItemLinkVO);
                    }
                }
                this.links = newLinks;
            }
            return this;
        }

        /**
         * Calling with no arguments yields an empty list, so links become empty instead of keeping
         * their earlier value.
         */
        public Builder linksFromServer(HypermediaLink... linksList) {
            final List<HypermediaLink> linksFromServer = Arrays.asList(linksList);
            return linksFromServer(linksFromServer);
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
         * the list later returned by getLinks() throws UnsupportedOperationException.
         */
        public Builder links(MenuItemLinkVO... linksList) {
            links = Arrays.asList(linksList);
            return this;
        }
        
        public Builder needsLoggedIn(boolean needsLoggedIn) {
            this.needsLoggedIn = needsLoggedIn;
            return this;
        }
        
        public Builder needsLoggedOut(boolean needsLoggedOut) {
            this.needsLoggedOut = needsLoggedOut;
            return this;
        }

        public Builder depth(int depth) {
            this.depth = depth;
            return this;
        }

        public static Builder aMenuItemVO() {
            return new Builder();
        }

        public MenuItemVO build() {
            return new MenuItemVO(this);
        }

        /**
         * Recursively clones each child through a fresh Builder, so the whole subtree gets new
         * MenuItemVO objects. A root with two children, each with one grandchild, yields five new
         * nodes. The links list is new, but its MenuItemLinkVO objects are shared with the
         * original. The receiving builder's own state is ignored.
         */
        public MenuItemVO clone(MenuItemVO original) {
            final List<MenuItemVO> clonedItems = new ArrayList<>();

            StreamSupport.stream(original.items)
                    .forEach(item -> clonedItems.add(aMenuItemVO().clone(item)));

            return aMenuItemVO().title(original.title)
                    .label(original.label)
                    .slug(original.slug)
                    .navClass(original.navClass)
                    .contentType(original.contentType)
                    .needsLoggedIn(original.needsLoggedIn)
                    .needsLoggedOut(original.needsLoggedOut)
                    .items(new ArrayList<>(clonedItems))
                    .links(new ArrayList<>(original.links))
                    .depth(original.depth)
                    .build();
        }
    }


    /**
     * Mirrors writeToParcel field by field. The two login flags travel as one two-element array,
     * index 0 for needsLoggedIn and index 1 for needsLoggedOut. Children and links are read into
     * fresh ArrayLists, so an unparcelled node always has mutable, non-null lists.
     */
    public MenuItemVO(Parcel parcel) {
        title = parcel.readString();
        slug = parcel.readString();
        label = parcel.readString();
        navClass = parcel.readString();
        contentType = parcel.readParcelable(ContentType.class.getClassLoader());
        boolean[] loggedIn = new boolean[2];
        parcel.readBooleanArray(loggedIn);
        needsLoggedIn = loggedIn[0];
        needsLoggedOut = loggedIn[1];
        items = new ArrayList<>();
        parcel.readList(items, MenuItemVO.class.getClassLoader());
        links = new ArrayList<>();
        parcel.readList(links, MenuItemLinkVO.class.getClassLoader());
        depth = parcel.readInt();
    }

    /**
     * Takes the builder's lists by reference, so a builder reused after build() shares its lists
     * with every node it built.
     */
    private MenuItemVO(Builder builder) {
        title = builder.title;
        label = builder.label;
        slug = builder.slug;
        navClass = builder.navClass;
        contentType = builder.contentType;
        needsLoggedIn = builder.needsLoggedIn;
        needsLoggedOut = builder.needsLoggedOut;
        items = builder.items;
        links = builder.links;
        depth = builder.depth;
    }

    /**
     * Collects this node's links whose rel matches case-insensitively, then appends matches from
     * each child subtree in preorder. This relies on getLinksByRel returning a new list, so addAll
     * never grows a node's own links. Assumes every node's items list is non-null.
     */
    private List<MenuItemLinkVO> getAllItemsLinksByRel(MenuItemVO parent, String rel) {
        List<MenuItemLinkVO> links = getLinksByRel(parent.links, rel);
        for (MenuItemVO item : parent.items) {
            List<MenuItemLinkVO> childLinks = getAllItemsLinksByRel(item, rel);
            links.addAll(childLinks);
        }
        return links;
    }

    /**
     * Depth-first, preorder search in which the first match in list order wins. A matching item is
     * returned without searching below it, and null or empty child lists are skipped. With items
     * [A(B, C)] where only C matches, A fails, recursion into [B, C] returns C, and the outer loop
     * stops.
     */
    public static MenuItemVO getChild(List<MenuItemVO> items, String contentType) {
        MenuItemVO child = null;
        for (MenuItemVO item : items) {
            if (item.getContentType() != null && item.getContentType().equals(contentType)) {
                child = item;
                break;
            } else {
                if (item.getItems() != null && !item.getItems().isEmpty()) {
                    child = getChild(item.getItems(), contentType);
                    if (child != null) {
                        break;
                    }
                }
            }
        }

        return child;
    }


    // If you have the index of an element, the index node right of the current one might not exist.
    public static int getChildIndexOf(List<MenuItemVO> items, MenuItemVO item) {
        // indexOf goes through equals, which matches by content type or endpoint rather than
        // identity. With three items, an item at index 1 gives 2, an item at index 2 gives -1, and
        // an absent item gives -1.
        int index = items.indexOf(item);
        if (index >= 0) {
            ++index;

            if (index < items.size()) {
                return index;
            }
        }
        return -1;
    }
    
    /**
     * Searches children before the node itself, so a matching descendant wins over a matching
     * parent. The path is built leaf-first: the matching node starts a one-element list, and each
     * ancestor adds itself as the recursion unwinds. Returns null when nothing in the subtree
     * matches.
     */
    private static ArrayList<MenuItemVO> getChildPath(MenuItemVO parent, String contentType) {
    	if (parent.getItems() != null && parent.getItems().size() > 0) {
            for (MenuItemVO item : parent.getItems()) {
                ArrayList<MenuItemVO> path = getChildPath(item, contentType);
                if (path != null && path.size() > 0) {
                    path.add(parent);
                    return path;
                }
            }
    	}
    	
    	if (parent.getContentType() != null && parent.getContentType().equals(contentType)) {
            List<MenuItemVO> array = Arrays.asList(parent);
    		return new ArrayList<MenuItemVO>(array);
    	}
    	
    	return null;
    }
    
    /**
     * Reverses the leaf-first path so it runs root to match. For R > S > T, where T matches, the
     * helper returns [T, S, R] and this method returns [R, S, T]. Returns null when no top-level
     * tree holds a match.
     */
    public static ArrayList<MenuItemVO> getChildPath(List<MenuItemVO> items, String contentType) {
        for (MenuItemVO item : items) {
            ArrayList<MenuItemVO> path = getChildPath(item, contentType);
            if (path != null && path.size() > 0) {
                Collections.reverse(path);
                return path;
            }
        }
        
    	return null;
    }

    /**
     * For each item, its own passing links come first, then those of its descendants, in preorder.
     * Assumes every visited item's links list is non-null.
     */
    public static List<MenuItemLinkVO> getDrillDownLinks(List<MenuItemVO> items, Predicate<MenuItemLinkVO> filter) {
        List<MenuItemLinkVO> result = new ArrayList<>();

        for (MenuItemVO item : items) {
            for (MenuItemLinkVO link : item.getLinks()) {
                if (filter.apply(link)) {
                    result.add(link);
                }
            }

            if (item.getItems() != null && !item.getItems().isEmpty()) {
                result.addAll(getDrillDownLinks(item.getItems(), filter));
            }
        }

        return result;
    }

    /**
     * Tests items at every depth and lists each passing parent before its passing descendants. A
     * failing parent does not stop its children from being checked.
     */
    public static List<MenuItemVO> getDrillDownChildren(List<MenuItemVO> items, Predicate<MenuItemVO> filter) {
        List<MenuItemVO> result = new ArrayList<>();

        for (MenuItemVO item : items) {
            if (filter.apply(item)) {
                result.add(item);
            }

            if (item.getItems() != null && !item.getItems().isEmpty()) {
                result.addAll(getDrillDownChildren(item.getItems(), filter));
            }
        }

        return result;
    }

    /**
     * Returns the href of the first link whose rel matches case-insensitively. If none matches and
     * returnOnlyIfOneLink is set, a node with exactly one link returns that link's href whatever
     * its rel. For example, asking for GENRE on a node whose only link has rel "faq" returns the
     * faq href.
     */
    private String getLinkByRel(String rel, boolean returnOnlyIfOneLink) {
        if (links != null) {
            for (MenuItemLinkVO link : links) {
                if (rel.equalsIgnoreCase(link.getRel())) {
                    return link.getHref();
                }
            }

            if (returnOnlyIfOneLink && links.size() == 1) {
                return links.get(0).getHref();
            }
        }
        return null;
    }
    
    /**
     * Unlike getLinkByRel, both rel and navId must match exactly, including case, and there is no
     * single-link fallback.
     */
    private String getLinkByRelByNavId(String rel, String navId) {
        if (links != null) {
            for (MenuItemLinkVO link : links) {
                if (rel.equals(link.getRel())
                        && navId.equals(link.getNavId())) {
                    return link.getHref();
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, empty when linkVOs is null or nothing matches, so callers may add
     * to it.
     */
    private List<MenuItemLinkVO> getLinksByRel(List<MenuItemLinkVO> linkVOs, String rel) {
        List<MenuItemLinkVO> linksByRel = new ArrayList<>();

        if (linkVOs != null) {
            for (MenuItemLinkVO link : linkVOs) {
                if (rel.equalsIgnoreCase(link.getRel())) {
                    linksByRel.add(link);
                }
            }
        }

        return linksByRel;
    }

    public static boolean isChild(List<MenuItemVO> items, String contentType) {
        return getChild(items, contentType) != null;
    }

    /**
     * isPastRoot turns true once a node on the current path has the root content type. Because it
     * is a parameter, the flag carries down only that branch. A node matching contentType returns
     * the flag without searching below it, and a node that matches both root and contentType
     * counts as a child. For A(root) > B(target) the result is true; for a target beside the root,
     * not under it, the result is false.
     */
    private static boolean isChildOf(MenuItemVO parent, String root, String contentType, boolean isPastRoot) {
        if (!isPastRoot && parent.getContentType() != null) {
            isPastRoot = parent.getContentType().equals(root);
        }

        if (parent.getContentType() != null && parent.getContentType().equals(contentType)) {
            return isPastRoot;
        }

        if (parent.getItems() != null && parent.getItems().size() > 0) {
            for (MenuItemVO item : parent.getItems()) {
                if (isChildOf(item, root, contentType, isPastRoot)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts each top-level tree with isPastRoot false and stops at the first tree that reports a
     * match.
     */
    public static boolean isChildOf(List<MenuItemVO> items, String root, String contentType) {
        for (MenuItemVO item : items) {
            if (isChildOf(item, root, contentType, false)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two nodes are equal when both have content types and those are equal. When at least one
     * lacks a content type, they are equal only when both endpoints are non-null and equal. Two
     * nodes with different content types are unequal even if their endpoints match.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object != null && object instanceof MenuItemVO) {
            MenuItemVO compare = (MenuItemVO)object;

            boolean isSameContentType = false;
            boolean isSameEndpoint = false;
            boolean hasBothContentTypes = contentType != null && compare.getContentType() != null;

            if (hasBothContentTypes) {
                isSameContentType = contentType.equals(compare.getContentType());
            }

            if (getEndpoint() != null && compare.getEndpoint() != null) {
                isSameEndpoint = getEndpoint().equals(compare.getEndpoint());
            }

            equal =  isSameContentType || (!hasBothContentTypes && isSameEndpoint);
        }

        return equal;
    }

    /**
     * Covers this node and every descendant, in preorder.
     */
    public List<MenuItemLinkVO> getAllItemsLinksByRel(MenuItemLinkVO.REL rel) {
        return getAllItemsLinksByRel(this, rel.getKey());
    }

    public ContentType getContentType() {
        return contentType;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Tries rels in a fixed priority order: genre, top, catalog, results, category, mymovies, faq,
     * external. A node with both top and catalog links yields the top href. With no match, a node
     * with a single link falls back to that link's href. The chosen href is then passed through
     * ConverterUtils.stripCurlyBraceParams.
     */
    @Deprecated
    public String getEndpoint() {
        String endpoint = getLinkByRel(MenuItemLinkVO.REL.GENRE);
        if (endpoint == null) {
            endpoint = getLinkByRel(MenuItemLinkVO.REL.TOP);
        }
        if (endpoint == null) {
            endpoint = getLinkByRel(MenuItemLinkVO.REL.CATALOG);
        }
        if (endpoint == null) {
            endpoint = getLinkByRel(MenuItemLinkVO.REL.RESULTS);
        }
        if (endpoint == null) {
            endpoint = getLinkByRel(MenuItemLinkVO.REL.CATEGORY);
        }
        if (endpoint == null) {
            endpoint = getLinkByRel(MenuItemLinkVO.REL.MY_MOVIES);
        }
        if (endpoint == null) {
            endpoint = getLinkByRel(MenuItemLinkVO.REL.FAQ);
        }
        if (endpoint == null) {
            endpoint = getLinkByRel(MenuItemLinkVO.REL.EXTERNAL);
        }
        if (endpoint == null && links != null && links.size() == 1) {
            endpoint = links.get(0).getHref();
        }

        return ConverterUtils.stripCurlyBraceParams(endpoint);
    }

    /**
     * Takes HrefVars from the first link in list order that has them, ignoring rel.
     */
    public HrefVars getHrefVars() {
        if (links == null) {
            return null;
        }

        for (MenuItemLinkVO link : links) {
            if (link.getHrefVars() != null) {
                return link.getHrefVars();
            }
        }
        return null;
    }

    public List<MenuItemVO> getItems() {
        return items;
    }

    /**
     * Falls back to the content type's navId when no label was set, and returns null when neither
     * exists.
     */
    public String getLabel() {
        if (label == null) {
            if (contentType == null) {
                return null;
            } else {
                return contentType.getNavId();
            }
        } else {
            return label;
        }
    }

    public String getLinkByRel(MenuItemLinkVO.REL rel) {
        return getLinkByRel(rel.getKey(), false);
    }

    public String getLinkByRel(MenuItemLinkVO.REL rel, boolean returnOnlyIfOneLink) {
        return getLinkByRel(rel.getKey(), returnOnlyIfOneLink);
    }

    public String getLinkByRelByNavId(MenuItemLinkVO.REL rel, MenuItemLinkVO.ID navId) {
        return getLinkByRelByNavId(rel.getKey(), navId.toString());
    }

    public List<MenuItemLinkVO> getLinks() {
        return links;
    }

    public String getNavClass() {
        return navClass;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return label;
    }

    /**
     * Combines label, endpoint and content type with the usual 31 multiplier; null parts count as
     * 0.
     */
    @Override
    public int hashCode() {
        final String endpoint = getEndpoint();
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (endpoint != null ? endpoint.hashCode() : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        return result;
    }

    /**
     * Needs both conditions: a non-empty navClass whose lower-cased form contains the looked-up
     * string, and at least one template link on this node or any descendant.
     */
    public boolean isDiscoveryAndBrowse() {
        boolean isDiscoveryAndBrowseNavItem = !Strings.isNullOrEmpty(navClass) && navClass.toLowerCase().contains(NAVCLASS_DISCOVERY_AND_BROWSE);
        boolean hasTemplate = StreamSupport.stream(getAllItemsLinksByRel(MenuItemLinkVO.REL.TEMPLATE)).findFirst().isPresent();
        return  isDiscoveryAndBrowseNavItem && hasTemplate;
    }

    public boolean needsLoggedIn() {
        return needsLoggedIn;
    }
    
    public boolean needsLoggedOut() {
        return needsLoggedOut;
    }

    @Override
    public String toString() {
        // Looked-up text shown in place of a count when links or items is null.
        String fallback = StringLookup.lookup(1979);
        return String.format("%s [title:%s] [links:%s] [items:%s] [contentType:%s]", super.toString(), title,
                links != null ? links.size() : fallback, items != null ? items.size() : fallback, contentType);
    }

    /**
     * Field order must match the Parcel constructor. writeList writes each child node and link
     * through its own writeToParcel, so the whole subtree is serialized.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(slug);
        parcel.writeString(label);
        parcel.writeString(navClass);
        parcel.writeParcelable(contentType, flags);
        parcel.writeBooleanArray(new boolean[]{needsLoggedIn, needsLoggedOut});
        parcel.writeList(items);
        parcel.writeList(links);
        parcel.writeInt(depth);
    }
}
