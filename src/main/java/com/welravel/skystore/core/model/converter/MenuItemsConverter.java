/*
 * Builds the client menu model from the server navigation tree. The item matched by the menu label
 * supplies the top-level menu, the structured-settings item a settings tree, and the configuration
 * item's links become endpoint configs keyed by rel. Sub-items are converted before their parent's
 * value object is built. While walking the tree, side results are written to SkyPreferences:
 * search endpoints, contact-us link, library tabs and payment account. Library links are gathered
 * in a field that convertFromServerVO clears first and joins afterwards. An unlabeled payment item
 * starts a request through ProcessPaymentAccount, which reports back to this class as its
 * listener.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.OnPaymentAccountSideMenuListener;
import com.welravel.skystore.core.controller.ProcessPaymentAccount;
import com.welravel.skystore.core.model.vo.client.ConfigItemVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.MyLibraryTab;
import com.welravel.skystore.core.model.vo.server.menu.ServerMenuContent;
import com.welravel.skystore.core.model.vo.server.menu.ServerMenuItem;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.ConverterUtils;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.support.arrow.functions.Consumer;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lua.StringLookup;

/**
 * Constructs the menu content object by having the menu as a hierarchy.
 */
@Deprecated
public class MenuItemsConverter implements Converter<ServerMenuContent, MenuContentVO>, OnPaymentAccountSideMenuListener {

    /**
     * Store written throughout each conversion; the same instance is handed to
     * ProcessPaymentAccount in the constructor.
     */
    private SkyPreferences skyPreferences;

    /**
     * Created in the constructor with this converter as its listener, and used only for unlabeled
     * Payment items in populateResultItem.
     */
    private ProcessPaymentAccount processPaymentAccount;

    /**
     * Links are kept for the life of this converter. The set is cleared at the start of each
     * conversion, so a second conversion carries only its own links.
     */
    private Set<String> myLibraryLinks = new HashSet<>();

    public static final String TAG = null;

    static {
        StringLookup.initStaticFields(MenuItemsConverter.class, 989);
    }

    public MenuItemsConverter(SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
        processPaymentAccount = new ProcessPaymentAccount(skyPreferences, this);
    }

    /**
     * The nav id takes precedence; the slug is used only when navId is null. For example, navId
     * "x" with slug "y" resolves from "x".
     */
    private ContentType computeContentType(ServerMenuItem serverMenuItem) {
        return serverMenuItem.getNavId() != null ? ContentType.getInstance(serverMenuItem.getNavId()) : ContentType.getInstance(serverMenuItem.getSlug());
    }

    /**
     * Searches only the top-level items, without recursing, and returns the first whose nav id or
     * slug equals navigationId, or null. navigationId must be non-null because equals is called on
     * it.
     */
    private ServerMenuItem findServerMenuItem(ServerMenuContent serverMenuContent, String navigationId) {
        for (ServerMenuItem serverMenuItem : serverMenuContent.getContent().getItems()) {
            if (navigationId.equals(serverMenuItem.getNavId()) || navigationId.equals(serverMenuItem.getSlug()))
                return serverMenuItem;
        }
        return null;
    }

    /**
     * The config's id is the link's rel, and needsAuthentication is always false.
     */
    private ConfigItemVO generateConfigFromLink(HypermediaLink link) {
        return ConfigItemVO.Builder.aConfigItemVO()
                .endpoint(link.getHRef())
                .id(link.getRel())
                .method(link.getMethod())
                .needsAuthentication(false)
                .navClass(link.getNavClass())
                .build();
    }

    /**
     * Keys the config by the caller's id instead of the link's rel. arrayIndex must lie within
     * links.
     */
    private void populateConfigFromLink(Dictionary<String, ConfigItemVO> dictionary, List<HypermediaLink> links, int arrayIndex, String id) {
        dictionary.put(id, generateConfigFromLink(links.get(arrayIndex)));
    }

    /**
     * A later link with the same rel replaces the earlier entry because Hashtable.put overwrites.
     * Hashtable rejects null keys and values, so every link here needs a non-null rel.
     */
    private void populateConfigs(Dictionary<String, ConfigItemVO> dictionary, List<HypermediaLink> links) {
        for (HypermediaLink link : links) {
            String rel = link.getRel();
            dictionary.put(rel, ConfigItemVO.Builder.aConfigItemVO()
                    .id(rel)
                    .endpoint(link.getHRef())
                    .needsAuthentication(false)
                    .method(link.getMethod())
                    .navClass(link.getNavClass())
                    .build());
        }
    }

    /**
     * Converts one nested item recursively. Children are built first at depth + 1, with this
     * item's computed type passed down as their parent type. Unlike populateResultItem, this
     * always returns a value object, even for an item without a label.
     */
    private MenuItemVO populateMenu(ServerMenuItem item, ContentType contentType, int depth) {
        List<MenuItemVO> items = new ArrayList<>();
        if (item.getItems() != null) {
            populateSubMenu(items, item.getItems(), contentType, depth + 1);
        }
        List<HypermediaLink> links = item.getLinks();
        // The item's own type is separate from the parent type passed in. It becomes the value
        // object's type and selects the settings-email handling below.
        ContentType itemContentType = computeContentType(item);
        // the parent's content type decides whether this item contributes a library link
        if (contentType == ContentType.MyLibrary && item.getLinks() != null && item.getLinks().size() > 0) {
            String myLibraryLink = null;
            Optional<HypermediaLink> myMoviesHypermediaLinkOptional = HypermediaLink.findWithRelType(item.getLinks(), RelType.MyMovies);
            if (myMoviesHypermediaLinkOptional != null) {
                // Curly-brace template parameters are stripped before storing. A blank result is
                // dropped, and the set removes duplicate links across items.
                myLibraryLink = ConverterUtils.stripCurlyBraceParams(myMoviesHypermediaLinkOptional.or(HypermediaLink.EMPTY).getHRef());
            }
            if (Strings.isNotBlank(myLibraryLink)) {
                myLibraryLinks.add(myLibraryLink);
            }
        }
        boolean needsLoggedIn = false;
        boolean needsLoggedOut = false;
        // Restrictions are compared with app string resources. A restriction matching neither
        // label leaves both flags unchanged, and both flags can become true if both labels appear.
        Iterable<String> visibilityRestrictions = item.getVisibilityRestrictions();
        if (visibilityRestrictions != null) {
            for (String restriction : visibilityRestrictions) {
                if (restriction.equals(MainAppModule.mainApp().getString(R.string.constant_if_logged_in_label))) {
                    needsLoggedIn = true;
                } else if (restriction.equals(MainAppModule.mainApp().getString(R.string.constant_if_not_logged_in_label))) {
                    needsLoggedOut = true;
                }
            }
        }
        // A settings-email item stores its contact-us href in preferences under a looked-up key.
        // With no such link, the EMPTY link's href is stored.
        if (ContentType.SettingsEmail.equals(itemContentType)) {
            Optional<HypermediaLink> contactUsUrl = HypermediaLink.findWithRelType(item.getLinks(), RelType.contactUs);
            if (contactUsUrl != null) {
                String resource = contactUsUrl.or(HypermediaLink.EMPTY).getHRef();
                skyPreferences.addOrUpdateString(StringLookup.lookup(908), resource);
            }
        }
        // Depth comes from the recursion, so items nested under a top-level entry record 1, 2 and
        // so on.
        return MenuItemVO.Builder.aMenuItemVO()
                .label(item.getLabel())
                .slug(item.getSlug())
                .navClass(item.getNavClass())
                .contentType(itemContentType)
                .items(items)
                .needsLoggedIn(needsLoggedIn)
                .needsLoggedOut(needsLoggedOut)
                .linksFromServer(links)
                .depth(depth)
                .build();
    }

    /**
     * Top-level items start at depth 0. A null list leaves the menu empty.
     */
    private void populateResult(List<MenuItemVO> menu, Dictionary<String, ConfigItemVO> dictionary, List<ServerMenuItem> items) {
        if (items != null) {
            for (ServerMenuItem item : items) {
                populateResultItem(menu, dictionary, item, 0);
            }
        }
    }

    /**
     * Handles one top-level item. Its children are converted first, then Search and SettingsEmail
     * items add config entries. A Search item returns early and is never added to the menu,
     * whatever its label. A labeled item is added at depth 0. An unlabeled Payment item triggers
     * the payment-account request instead. Any other unlabeled item is dropped.
     */
    private void populateResultItem(List<MenuItemVO> menu, Dictionary<String, ConfigItemVO> dictionary, ServerMenuItem item, int depth) {

        ContentType contentType = computeContentType(item);

        List<MenuItemVO> items = new ArrayList<>();
        if (item.getItems() != null) {
            populateSubMenu(items, item.getItems(), contentType, depth + 1);
        }

        // Home items skip the Search and SettingsEmail handling but can still get a menu entry
        // below.
        if (contentType != ContentType.Home) {
            // A Search item publishes both endpoints twice, as config entries and as preferences.
            // get() is called on both lookups, so the item must carry both the Search and the
            // SearchAutoComplete link.
            if (ContentType.Search.equals(contentType)) {
                Optional<HypermediaLink> search = HypermediaLink.findWithRelType(item.getLinks(), RelType.Search);
                dictionary.put("endpointsearch",
                        ConfigItemVO.Builder.aConfigItemVO()
                                .endpoint(search.get().getHRef())
                                .id("endpointsearch")
                                .build());

                Optional<HypermediaLink> suggestions = HypermediaLink.findWithRelType(item.getLinks(), RelType.SearchAutoComplete);
                dictionary.put("endpointsearchsuggestions",
                        ConfigItemVO.Builder.aConfigItemVO()
                                .endpoint(suggestions.get().getHRef())
                                .id("endpointsearchsuggestions")
                                .build());
                skyPreferences.addOrUpdateString("searchNavClass", item.getNavClass());
                //persists the endpoints to sky preferences
                search.ifPresent((Consumer<HypermediaLink>) link -> skyPreferences.addOrUpdateString("endpointsearch", link.getHRef()));
                suggestions.ifPresent((Consumer<HypermediaLink>) link -> skyPreferences.addOrUpdateString("endpointsearchsuggestions", link.getHRef()));
                return;
            }

            if (ContentType.SettingsEmail.equals(contentType)) {
                // The email endpoint is taken from the item's first link, whatever its rel.
                populateConfigFromLink(dictionary, item.getLinks(), 0, "ENDPOINT_EMAIL_US");
            }
        }

        boolean needsLoggedIn = false;
        boolean needsLoggedOut = false;
        Iterable<String> visibilityRestrictions = item.getVisibilityRestrictions();
        if (visibilityRestrictions != null) {
            for (String restriction : visibilityRestrictions) {
                if (restriction.equals(MainAppModule.mainApp().getString(R.string.constant_if_logged_in_label))) {
                    needsLoggedIn = true;
                } else if (restriction.equals(MainAppModule.mainApp().getString(R.string.constant_if_not_logged_in_label))) {
                    needsLoggedOut = true;
                }
            }
        }
        if (item.getLabel() != null) {
            menu.add(MenuItemVO.Builder.aMenuItemVO()
                    .label(item.getLabel())
                    .slug(item.getSlug())
                    .navClass(item.getNavClass())
                    .contentType(contentType)
                    .needsLoggedIn(needsLoggedIn)
                    .needsLoggedOut(needsLoggedOut)
                    .items(items)
                    .linksFromServer(item.getLinks())
                    .depth(0)
                    .build());
        } else if (contentType == ContentType.Payment) {
            // The rel comparison ignores case. If several links match, the last one wins; with no
            // match, an empty string is stored. The value is saved before getPaymentAccountRequest
            // is called.
            String paymentAccount = "";
            for (HypermediaLink hypermediaLink : item.getLinks()) {
                if (hypermediaLink.getRel().equalsIgnoreCase(RelType.userPaymentAccounts.toString())) {
                    paymentAccount = hypermediaLink.getHRef();
                }
            }
            skyPreferences.addOrUpdateString("paymentaccount", paymentAccount);
            processPaymentAccount.getPaymentAccountRequest();
        }
    }

    /**
     * A null sub-list adds nothing; otherwise each sub-item is appended in server order.
     */
    private void populateSubMenu(List<MenuItemVO> items, List<ServerMenuItem> subItems, ContentType parentItem, int depth) {
        if (subItems == null) {
            return;
        }

        for (ServerMenuItem subItem : subItems) {
            items.add(populateMenu(subItem, parentItem, depth));
        }
    }

    /**
     * Scans only top-level MyLibrary items and their direct children, mapping MyMovies, MyTV and
     * MyDownloads to library tab names. The stored set drops duplicates and ordering. With no
     * library item, an empty set is stored.
     */
    private void saveTabs(List<MenuItemVO> menuItemVOList) {
        ArrayList<String> tabNames = new ArrayList<>();
        for (MenuItemVO vo : menuItemVOList) {
            if (vo.getContentType() == ContentType.MyLibrary) {
                List<MenuItemVO> libraryItems = vo.getItems();
                for (MenuItemVO libraryItemVO : libraryItems) {
                    if (ContentType.MyMovies.equals(libraryItemVO.getContentType())) {
                        tabNames.add(MyLibraryTab.MOVIES.name());
                    }
                    if (ContentType.MyTV.equals(libraryItemVO.getContentType())) {
                        tabNames.add(MyLibraryTab.ENTERTAINMENT.name());
                    }
                    if (ContentType.MyDownloads.equals(libraryItemVO.getContentType())) {
                        tabNames.add(MyLibraryTab.DOWNLOADS.name());
                    }
                }
            }
        }
        skyPreferences.addOrUpdateStringSet(StringLookup.get(1676), new HashSet<>(tabNames));
    }

    @Override
    public MenuContentVO convertFromServerVO(ServerMenuContent serverVO, Map<String, String> headers) {

        skyPreferences.addOrUpdateString("navigationRootNavClass", serverVO.getContent().getNavClass());
        // Cleared first because the set is a field that populateMenu adds to on every conversion.
        // Without this, links from an earlier response would carry over.
        myLibraryLinks.clear();

        List<MenuItemVO> menu = new ArrayList<>();
        List<MenuItemVO> settings = new ArrayList<>();
        Dictionary<String, ConfigItemVO> configs = new Hashtable<>();

        // The menu item is found by a string-resource label, and only its children become
        // top-level menu entries.
        ServerMenuItem menuContents = findServerMenuItem(serverVO, MainAppModule.mainApp().getString(R.string.constant_menu_label));
        populateResult(menu, configs, menuContents.getItems());

        // Runs after populateResult so that the tabs reflect the menu just built.
        saveTabs(menu);

        // Joins the collected links with commas, so {a, b} becomes "a,b". The order follows
        // HashSet iteration, not server order. The entry is added only when at least one link was
        // collected.
        if (myLibraryLinks != null && !myLibraryLinks.isEmpty()) {
            Iterator<String> iterator = myLibraryLinks.iterator();
            StringBuilder sb = new StringBuilder(iterator.next());
            while (iterator.hasNext()) {
                sb.append(",");
                sb.append(iterator.next());
            }
            configs.put("mylibraryEndpointList",
                    ConfigItemVO.Builder.aConfigItemVO()
                            .id("mylibraryEndpointList")
                            .endpoint(sb.toString()).build());
        }

        // The settings tree root uses StructuredSettings as its parent type and depth 0, and stays
        // null if the server sends no such item.
        ServerMenuItem settingsMenuItem = findServerMenuItem(serverVO, ContentType.StructuredSettings.getNavId());
        MenuItemVO settingsStructured = null;
        if (settingsMenuItem != null) {
            settingsStructured = populateMenu(settingsMenuItem, ContentType.StructuredSettings, 0);
        }

        ServerMenuItem configuration = findServerMenuItem(serverVO, ContentType.Configuration.getNavId());
        if (configuration != null) {
            // When the configuration item has children, only the first child's links are used, and
            // the item's own links are ignored.
            if (configuration.getItems() != null && configuration.getItems().size() > 0) {
                populateConfigs(configs, configuration.getItems().get(0).getLinks());
            } else {
                populateConfigs(configs, configuration.getLinks());
            }
        }

        return MenuContentVO.Builder.aMenuContentVO()
                .menu(menu)
                .settings(settings)
                .settingsStructured(settingsStructured)
                .configs(configs)
                .build();
    }

    /**
     * A successful payment-account request is not acted on by this converter.
     */
    @Override
    public void onPaymentAccountProcessedWithSuccess() {
        //do nothing
    }

}
