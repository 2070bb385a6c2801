// Stand-in back end, catalogue side: boot, menu, labels, ratings, catalogue pages, templates, banners, assets, search, FAQ, help, legal, e-mail us, maintenance page and placeholder images.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import lua.StringLookup;

import static stubserver.BackendServer.a;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.metaOnly;
import static stubserver.BackendServer.o;
import static stubserver.BackendServer.ok;

final class Catalogue {

    /** A title, season or episode of the data file. */
    static final class Item {
        String id, title, type, section, added, rating, synopsis, availability;
        int year, duration, number, seasonNumber;
        JsonNode src;
        Item parent;
        final List<Item> children = new ArrayList<>();

        Item title() {
            return parent == null ? this : parent.title();
        }

        /** The day the item was added, as the timestamp the app parses release dates in. */
        String releaseDate() {
            return added + "T00:00:00";
        }
    }

    private final BackendServer s;
    final JsonNode data;
    final Map<String, Item> items = new LinkedHashMap<>();
    final List<Item> titles = new ArrayList<>();
    final List<JsonNode> emails = Collections.synchronizedList(new ArrayList<>());

    Catalogue(BackendServer s, JsonNode data) {
        this.s = s;
        this.data = data;
        for (JsonNode t : data.path("titles")) {
            Item title = item(t, t.path("id").asText(), t.path("title").asText(), null);
            title.type = t.has("seasons") ? "boxset" : t.has("includes") ? "franchise" : "programme";
            titles.add(title);
            int sn = 0;
            for (JsonNode season : t.path("seasons")) {
                Item se = item(t, title.id + "s" + ++sn, title.title + " Season " + sn, title);
                se.type = "season";
                se.number = sn;
                int en = 0;
                for (JsonNode episode : season.path("episodes")) {
                    Item ep = item(episode, se.id + "e" + ++en, episode.path("title").asText(), se);
                    // A film box set's one season holds films.
                    ep.type = "movies".equals(title.section) ? "programme" : "episode";
                    ep.number = en;
                    ep.seasonNumber = sn;
                    ep.duration = episode.path("duration").asInt();
                }
            }
        }
        // A franchise includes titles of the file, which stay titles of their own.
        for (Item franchise : titles) {
            franchise.src.path("includes").forEach(id -> franchise.children.add(find(id.asText())));
        }
        titles.forEach(Catalogue::sumDurations);
        s.on("GET", "/boot", this::boot);
        s.on("GET", "/menu", this::menu);
        s.on("GET", "/labels", r -> ok(data.path("labels")));
        s.on("GET", "/ratings", r -> ok(list(ratings())));
        s.on("GET", "/maintenance", r -> BackendServer.html("<html><body><h1>We are making improvements</h1><h2>"
                + (s.maintenance ? "Please try again in a few minutes" : "The service is running") + "</h2></body></html>"));
        s.on("GET", "/catalog/az", this::aToZ);
        s.on("GET", "/catalog/([a-z]+)(?:/([^/]+))?", this::catalog);
        s.on("GET", "/template/([a-z]+)", this::template);
        s.on("GET", "/banners/([a-z]+)", this::banners);
        s.on("GET", "/assets/([a-z0-9]+)", this::asset);
        s.on("GET", "/assets/([a-z0-9]+)/trailer", this::trailer);
        s.on("GET", "/search", this::search);
        s.on("GET", "/search/suggest", this::suggest);
        s.on("GET", "/faq", r -> faqSummary());
        s.on("GET", "/faq/([a-z-]+)", this::faq);
        s.on("GET", "/pages/([a-z-]+)", this::page);
        s.on("POST", "/emailus", this::emailUs);
        s.on("GET", "/images/([A-Za-z0-9-]+)(?:/([^/]*))?", this::image);
    }

    private Item item(JsonNode src, String id, String title, Item parent) {
        Item it = new Item();
        it.src = src;
        it.id = id;
        it.title = title;
        it.parent = parent;
        Item top = parent == null ? it : parent.title();
        JsonNode t = top == it ? src : top.src;
        it.section = t.path("section").asText();
        it.year = t.path("year").asInt();
        it.added = t.path("added").asText();
        it.rating = t.path("rating").asText();
        it.availability = t.path("availability").asText("regular");
        it.synopsis = src.path("synopsis").asText(t.path("synopsis").asText());
        it.duration = src.path("duration").asInt();
        if (parent != null) {
            parent.children.add(it);
        }
        items.put(id, it);
        return it;
    }

    private static int sumDurations(Item it) {
        if (!it.children.isEmpty()) {
            it.duration = it.children.stream().mapToInt(Catalogue::sumDurations).sum();
        }
        return it.duration;
    }

    Item find(String id) {
        return items.get(id);
    }

    // ---- boot, menu, labels, ratings

    /**
     * The boot offers what the settings name: {@code stubserver.features} (feature names, comma-separated),
     * {@code stubserver.startupMessage} ("title|body") and {@code stubserver.appUpdate}: "optional:VERSION" puts
     * an update to VERSION in the app's update configuration, "forced:VERSION" refuses an app below it (403).
     */
    private Object boot(BackendServer.Req r) throws IOException {
        String[] update = System.getProperty("stubserver.appUpdate", "").split(":", 2);
        if (update[0].equals("forced") && older(r.header("X-API-Device-AppVersion"), update[1])) {
            return BackendServer.error(403, "app-update-required", null);
        }
        ArrayNode features = a();
        for (String feature : System.getProperty("stubserver.features", "").split(",")) {
            if (!feature.isBlank()) {
                features.add(feature.trim());
            }
        }
        String[] message = System.getProperty("stubserver.startupMessage", "").split("\\|", 2);
        return o("content", o("id", "boot", "links", a(s.link("htmllabel", "/labels"), s.link("navigation", "/menu")),
                "experienceName", "standin", "appFeatureSet", features,
                "startupMessages", message.length < 2 ? a() : a(o("id", BackendServer.sha1Hex(String.join("|", message).getBytes(StandardCharsets.UTF_8)),
                        "title", message[0], "body", message[1])),
                // The app takes the configuration whose osVersion is its own platform's name, a hidden string.
                "mobileConfigurations", !update[0].equals("optional") ? a() : a(o("osVersion", BackendServer.hidden(2084),
                        "enableUpdatePopup", true, "targetAppVersion", update[1], "displayFrequencyInHours", 24)),
                "mobileDecommissionDetails", a()));
    }

    /** Whether dotted version a comes before b. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    /** A settings item shown only while signed in ("loggedIn") or only while signed out ("notLoggedIn"). */
    private static ObjectNode shown(String when, ObjectNode item) {
        item.set("visibilityRestrictions", a(BackendServer.M.valueToTree(when)));
        return item;
    }

    private static ObjectNode navItem(String label, String navId, JsonNode links, JsonNode items) {
        return o("label", label, "navId", navId, "slug", navId, "links", links == null ? a() : links, "items", items);
    }

    /**
     * The menu root (navId "menu"), the structured settings and the configuration item whose links
     * carry every endpoint the app stores. navIds match the app's constant_navid_* strings.
     */
    private JsonNode menu(BackendServer.Req r) {
        List<JsonNode> genres = new ArrayList<>();
        for (JsonNode g : data.path("genres")) {
            genres.add(navItem(g.path("label").asText(), "genre_" + g.path("key").asText(),
                    a(s.link("genre", "/catalog/genre/" + g.path("key").asText())), null));
        }
        List<JsonNode> root = new ArrayList<>();
        root.add(navItem("Home", "home", a(s.link("top", "/catalog/home"),
                s.link("banner", "/banners/hero").put("navId", "hero"), s.link("banner", "/banners/promo").put("navId", "promo")), null));
        root.add(navItem("Movies", "movies", a(s.link("catalog", "/catalog/movies").set("hrefVars", sortVars()),
                s.link("template", "/template/movies")), null).put("navClass", NAVCLASS_DISCOVERY_AND_BROWSE));
        root.add(navItem("Box sets", "filter_boxset", a(s.link("catalog", "/catalog/entertainment").set("hrefVars", sortVars()),
                s.link("template", "/template/entertainment")), null).put("navClass", NAVCLASS_DISCOVERY_AND_BROWSE));
        root.add(navItem("Genres", "genre", null, list(genres)));
        root.add(navItem("A-Z", "a_to_z", a(s.link("catalog", "/catalog/az")), a()));
        root.add(navItem("Search", "search", a(s.link("search", "/search?q="), s.link("searchautocomplete", "/search/suggest?q=")), null));
        ObjectNode library = navItem("My Library", "my_library", null, a(
                navItem("Movies", "my_library_movies", a(s.link("mymovies", "/user/library/movies")), null),
                navItem("TV", "my_library_tvs", a(s.link("mymovies", "/user/library/tv")), null),
                navItem("Downloads", "my_library_downloads", null, null)));
        library.set("visibilityRestrictions", a(BackendServer.M.valueToTree("loggedIn")));
        root.add(library);
        ObjectNode wishlist = navItem("My Wishlist", "my_wishlist", a(s.link("favorite", "/user/wishlist?list=favorites").set("hrefVars", sortVars())), null);
        wishlist.set("visibilityRestrictions", a(BackendServer.M.valueToTree("loggedIn")));
        root.add(wishlist);
        root.add(o("navId", "payment_accounts", "links", a(s.link("userPaymentAccounts", "/payment/accounts"))));
        List<JsonNode> faqs = new ArrayList<>();
        for (JsonNode f : data.path("faq")) {
            // The settings keep a category for its topics; each topic opens the summary and its questions.
            List<JsonNode> topics = new ArrayList<>();
            for (JsonNode t : f.path("topics")) {
                topics.add(navItem(t.path("topic").asText(), "faq_" + t.path("slug").asText(),
                        a(s.link("structuredContent", "/faq"), s.link("faq", "/faq/" + t.path("slug").asText())), null));
            }
            faqs.add(navItem(f.path("category").asText(), "faq_" + f.path("slug").asText(), null, list(topics)));
        }
        JsonNode settings = navItem("Settings", "structured_settings", null, a(
                shown("notLoggedIn", navItem("Sign in", "settings_sign_in", a(s.link("external", "/oauth/authorize")), null)),
                shown("loggedIn", navItem("Account", "settings_user", a(s.link("userPreferences", "/user/preferences")), null)),
                shown("loggedIn", navItem("Link account", "settings_link", a(s.link("external", "/web/link")), null)),
                shown("loggedIn", navItem("PIN management", "settings_pin_management", a(s.link("adultPinSet", "/pin/adult"), s.link("transactionPinSet", "/pin/transaction")), null)),
                shown("loggedIn", navItem("Languages", "settings_language_preferences", a(s.link("userPreferences", "/user/preferences")), null)),
                shown("loggedIn", navItem("Auto-play", "settings_auto_play", a(s.link("userPreferences", "/user/preferences")), null)),
                navItem("Streaming", "settings_streaming", null, null),
                navItem("FAQ", "settings_faq", a(s.link("structuredContent", "/faq")), list(faqs)),
                navItem("Email us", "settings_email", a(s.link("contactUs", "/emailus", "POST")), null),
                navItem("About us", "settings_about_us", a(s.link("banner", "/banners/about")), null),
                navItem("Terms and conditions", "settings_terms_conditions", a(s.link("structuredContent", "/pages/terms")), null),
                navItem("Privacy", "settings_privacy", a(s.link("structuredContent", "/pages/privacy")), null),
                navItem("Cookies", "settings_cookies", a(s.link("structuredContent", "/pages/cookies")), null),
                navItem("Licences", "settings_licenses", a(s.link("structuredContent", "/pages/licences")), null),
                navItem("Privacy preferences", "settings_privacy_preferences", null, null),
                navItem("Newsletter", "newsletter", a(s.link("external", "/pages/newsletter")), null),
                navItem("Legal", "settings_legal", a(s.link("structuredContent", "/pages/legal")), null),
                navItem("Sign in", "settings_landing_page", a(s.link("banner", "/banners/landing")), null)));
        JsonNode config = navItem(null, "configuration", a(
                s.link("search", "/search?q="), s.link("searchAutocomplete", "/search/suggest?q="),
                s.link("ratings", "/ratings"), s.link("createDevice", "/device", "PUT"),
                s.link("userActions", "/user/actions"), s.link("adultPinSync", "/pin/adult/sync", "POST"),
                s.link("adultPinSet", "/pin/adult"), s.link("adultPinRecover", "/pin/adult/recover", "POST"),
                s.link("transactionPinSet", "/pin/transaction"), s.link("transactionPinRecover", "/pin/transaction/recover", "POST"),
                s.link("userInfo", "/user/info"), s.link("session", "/user/session"), s.link("userPreferences", "/user/preferences"),
                s.link("authenticate", "/oauth/token", "POST"), s.link("authorize", "/oauth/authorize"),
                s.link("sign_in", "/session", "POST"), s.link("sign_out", "/session", "DELETE"),
                s.link("linkAccount", "/web/link"), s.link("updateAccountDetails", "/web/account"), s.link("resync", "/user/library/sync", "POST"),
                s.link("deviceStatus", "/device/status"), s.link("ENDPOINT_EMAIL_US", "/emailus", "POST"),
                s.link("structuredContent", "/pages/hd-devices"), s.link("deepLinkPdp", "/assets/"),
                s.link("updatePlaybackPosition", "/playback/positions", "PUT"), s.link("entitlements_sync", "/user/library/sync", "POST")), null);
        return o("content", o("id", "menu", "navClass", "root",
                "items", a(navItem(null, "menu", null, list(root)), settings, config)));
    }

    private List<JsonNode> ratings() {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode r : data.path("ratings")) {
            list.add(o("id", r.path("id").asText(), "rel", "rating", "title", r.path("title").asText(), "rules", r.path("rules"), "links", a()));
        }
        return list;
    }

    JsonNode rating(String id) {
        for (JsonNode r : ratings()) {
            if (r.path("id").asText().equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** Whether the title's rating asks for the adult PIN. */
    boolean adult(Item it) {
        JsonNode r = rating(it.rating);
        return r != null && r.path("rules").size() > 0;
    }

    // ---- assets

    static String price(JsonNode offers, String type) {
        return offers.path(type).asText(null);
    }

    List<JsonNode> offers(Item it) {
        Item title = it.title();
        List<JsonNode> list = new ArrayList<>();
        JsonNode prices = title.src.path("offers");
        // A disc is bought as EST with physical fulfilment: a Blu-ray delivered to an address.
        for (String kind : List.of("tvod", "est", "disc")) {
            String price = price(prices, kind);
            if (price == null) {
                continue;
            }
            String type = "disc".equals(kind) ? "est" : kind;
            String verb = "tvod".equals(type) ? "Rent" : "Buy";
            String offerId = title.id + "-" + kind;
            list.add(o("id", offerId, "price", price, "vat", String.format(Locale.UK, "%.2f", Double.parseDouble(price) / 6),
                    "currency", "GBP", "currencySymbol", "£", "shortPriceNarrative", "£" + price,
                    "mediumPriceNarrative", verb + " £" + price, "priceNarrative", verb + " " + title.title + " for £" + price,
                    "description", "tvod".equals(type) ? "30 days to start, 48 hours to finish" : "Yours to keep",
                    "type", type.toUpperCase(Locale.ROOT), "assetId", title.id, "languageCode", "en",
                    "options", o("videos", a(o("definition", "HD"), o("definition", "SD")),
                            "deliveryProfile", o("allowDownload", true, "allowStreaming", true, "allowDownload3G", false, "allowStreaming3G", true),
                            "audios", a(o("name", "English", "language", "en", "label", "English")), "subtitles", a(o("name", "English", "language", "en", "label", "English"))),
                    "isPreferred", "est".equals(kind), "title", "disc".equals(kind) ? "Blu-ray" : verb, "releaseDate", title.releaseDate(),
                    "physicalFulfilment", "disc".equals(kind) ? o("title", "Blu-ray", "releaseDate", title.releaseDate(), "isAvailableForDelivery", true) : null,
                    "availability", title.availability,
                    "links", a(s.link("paymentoptions", "/payment/options/" + offerId), s.link("revocationpolicy", "/pages/terms"))));
        }
        return list;
    }

    JsonNode offer(String offerId) {
        int dash = offerId.lastIndexOf('-');
        Item it = dash < 0 ? null : find(offerId.substring(0, dash));
        if (it != null) {
            for (JsonNode offer : offers(it)) {
                if (offer.path("id").asText().equals(offerId)) {
                    return offer;
                }
            }
        }
        return null;
    }

    private static List<JsonNode> people(JsonNode names) {
        List<JsonNode> list = new ArrayList<>();
        names.forEach(n -> list.add(o("name", n.asText(), "rel", "person")));
        return list;
    }

    private List<JsonNode> genres(Item it) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode key : it.title().src.path("genres")) {
            for (JsonNode g : data.path("genres")) {
                if (g.path("key").asText().equals(key.asText())) {
                    list.add(o("id", g.path("key").asText(), "rel", "genre", "key", g.path("key").asText(),
                            "label", g.path("label").asText(), "slug", g.path("slug").asText()));
                }
            }
        }
        return list;
    }

    private static String declared(String name) {
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** An asset as AssetDetailModel (type and section as the declared names of AssetType and CatalogSectionType, which it matches exactly); full adds the detail page fields. */
    ObjectNode asset(Item it, boolean full) {
        Item title = it.title();
        String synopsis = it.synopsis;
        String shortSynopsis = synopsis.length() > 60 ? synopsis.substring(0, 57) + "..." : synopsis;
        List<JsonNode> offers = offers(it);
        String from = offers.isEmpty() ? null : "From £" + offers.get(0).path("price").asText();
        ObjectNode node = o("id", it.id, "rel", "asset", "title", it.title, "slug", it.title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"),
                "year", it.year, "assetType", declared(it.type), "catalogSection", declared(it.section), "availableInCatalogSince", it.added,
                "lastUpdateDate", it.added, "shortSynopsis", shortSynopsis, "mediumSynopsis", synopsis,
                "duration", it.duration / 60, "number", it.number == 0 ? null : it.number,
                "seasonNumber", it.seasonNumber == 0 ? null : it.seasonNumber,
                "ratings", rating(it.rating) == null ? a() : a(rating(it.rating)), "genres", list(genres(it)),
                "priceNarrative", from, "shortPriceNarrative", from, "mediumPriceNarrative", from,
                "stickerTitle", "preorder".equals(it.availability) ? "Pre-order" : null,
                "stickerClass", "preorder".equals(it.availability) ? "preorder" : null,
                "links", a(s.link("self", "/assets/" + it.id), s.link("asset", "/assets/" + it.id),
                        s.link("image", "/images/" + it.id + "/{{w}}x{{h}}"), s.link("backgroundimage", "/images/" + it.id + "-bg/{{w}}x{{h}}"),
                        s.link("useroptions", "/user/options/" + it.id), s.link("trailer", "/assets/" + title.id + "/trailer"),
                        s.link("favorite", "/user/favorites/" + title.id)));
        if (full) {
            node.put("synopsis", synopsis);
            node.put("guidanceText", adult(it) ? "Contains strong language" : null);
            node.set("actors", list(people(title.src.path("actors"))));
            node.set("directors", list(people(title.src.path("directors"))));
            node.set("offers", list(offers));
            node.set("includedAssets", list(it.children.stream().map(c -> asset(c, false)).collect(Collectors.toList())));
            node.set("includedIn", it.parent == null ? a() : a(asset(it.parent, false)));
        } else if ("season".equals(it.type) && "movies".equals(it.section)) {
            // The film box set page lists the films of its first included asset.
            node.set("includedAssets", list(it.children.stream().map(c -> asset(c, false)).collect(Collectors.toList())));
        }
        return node;
    }

    private JsonNode asset(BackendServer.Req r) {
        Item it = find(r.p(1));
        if (it == null) {
            return null;
        }
        ObjectNode asset = asset(it, true);
        if (!it.children.isEmpty()) {
            // Franchise pages sort and filter their included assets.
            List<Item> kids = sorted(new ArrayList<>(it.children), r.q("sort", "number"));
            asset.set("includedAssets", list(kids.stream().map(c -> asset(c, false)).collect(Collectors.toList())));
        }
        return ok(asset);
    }

    private JsonNode trailer(BackendServer.Req r) {
        Item it = find(r.p(1));
        if (it == null) {
            return null;
        }
        JsonNode video = o("definition", "HD", "videoCoding", "H264", "aspectRatio", "16:9", "runtimeInSeconds", 120,
                "width", 1280, "height", 720, "bitrate", 3000, "rel", "trailer",
                "links", a(s.link("trailer", "/media/" + it.id + "/trailer/manifest.m3u8")));
        return o("content", o("videos", a(video), "ratings", rating(it.rating) == null ? a() : a(rating(it.rating)), "links", a()));
    }

    // ---- catalogue pages

    private static ObjectNode sortVars() {
        return o("sort", o("options", a(o("label", "latest", "value", "latest", "key", "sort", "isSelected", true),
                o("label", "title", "value", "title", "key", "sort", "isSelected", false))));
    }

    static List<Item> sorted(List<Item> list, String sort) {
        Comparator<Item> c;
        switch (sort.toLowerCase(Locale.ROOT)) {
            case "title":
            case "az":
            case "a-z":
                c = Comparator.comparing(i -> i.title.toLowerCase(Locale.ROOT));
                break;
            case "number":
                c = Comparator.comparingInt(i -> i.number);
                break;
            case "year":
                c = Comparator.comparingInt((Item i) -> i.year).reversed();
                break;
            default:
                c = Comparator.comparing((Item i) -> i.added).reversed();
        }
        list.sort(c);
        return list;
    }

    private Predicate<Item> filter(String section, String arg, BackendServer.Req r) {
        Predicate<Item> p;
        switch (section) {
            case "movies":
            case "entertainment":
                p = i -> i.section.equals(section);
                break;
            case "genre":
                p = i -> i.title().src.path("genres").toString().contains("\"" + arg + "\"");
                break;
            case "az":
                p = i -> letter(i).equals(arg);
                break;
            default:
                p = i -> true;
        }
        for (String genre : r.q("genre", "").split(",")) {
            if (!genre.isEmpty()) {
                p = p.and(i -> i.title().src.path("genres").toString().contains("\"" + genre + "\""));
            }
        }
        String type = r.q("type", "").toLowerCase(Locale.ROOT);
        if (!type.isEmpty()) {
            p = p.and(i -> i.src.path("offers").has(type));
        }
        String catalogSection = r.q("section", "");
        if (!catalogSection.isEmpty()) {
            p = p.and(i -> i.section.equals(catalogSection));
        }
        return p;
    }

    static String letter(Item i) {
        char c = Character.toUpperCase(i.title.replaceFirst("^The ", "").charAt(0));
        return Character.isLetter(c) ? String.valueOf(c) : "#";
    }

    /** A page of assets with paging meta and a next link. */
    ObjectNode page(List<JsonNode> assets, BackendServer.Req r, String sort, String field) {
        int skip = Math.max(0, r.qi("skip", 0));
        int top = Math.max(1, r.qi("top", 20));
        List<JsonNode> slice = assets.subList(Math.min(skip, assets.size()), Math.min(skip + top, assets.size()));
        List<JsonNode> links = new ArrayList<>();
        if (skip + top < assets.size()) {
            Map<String, String> q = new LinkedHashMap<>(r.query);
            q.put("skip", String.valueOf(skip + top));
            q.put("top", String.valueOf(top));
            links.add(o("rel", "next", "href", s.base + r.ex.getRequestURI().getPath() + "?" + query(q)));
        }
        return o("meta", o("httpCode", 200, "paging", o("skip", skip, "top", top, "sort", sort, "count", slice.size(),
                "total", assets.size(), "links", list(links))), "content", o("rel", "catalog", field, list(slice)));
    }

    static String query(Map<String, String> q) {
        return q.entrySet().stream().map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
    }

    List<Item> select(String section, String arg, BackendServer.Req r) {
        return sorted(titles.stream().filter(filter(section, arg, r)).collect(Collectors.toList()), r.q("sort", "latest"));
    }

    private JsonNode catalog(BackendServer.Req r) {
        String section = r.p(1);
        String arg = r.m.group(2) == null ? null : r.p(2);
        List<JsonNode> assets = select(section, arg, r).stream().map(i -> asset(i, false)).collect(Collectors.toList());
        return page(assets, r, r.q("sort", "latest"), "assets");
    }

    private JsonNode aToZ(BackendServer.Req r) {
        Set<String> used = new LinkedHashSet<>();
        titles.forEach(i -> used.add(letter(i)));
        List<JsonNode> index = new ArrayList<>();
        for (String l : ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ").split("")) {
            index.add(o("label", l, "disabled", !used.contains(l), "isDefault", false,
                    "links", a(s.link("catalog", "/catalog/az/" + URLEncoder.encode(l, StandardCharsets.UTF_8)))));
        }
        List<JsonNode> assets = sorted(new ArrayList<>(titles), "title").stream().map(i -> asset(i, false)).collect(Collectors.toList());
        ObjectNode page = page(assets, r, "title", "assets");
        ((ObjectNode) page.get("meta")).set("index", list(index));
        return page;
    }

    /** The menu class of a page whose filters load with the menu: the app's hidden MenuItemVO field, by its helper and index. */
    private static String NAVCLASS_DISCOVERY_AND_BROWSE;

    static {
        StringLookup.initStrings(Catalogue.class, 879);
    }

    /** The filtering page: filters with counts over the current selection, and its plain links, to which the app adds the selection. */
    private JsonNode template(BackendServer.Req r) {
        String section = r.p(1);
        List<Item> result = select(section, null, r);
        List<JsonNode> genreOptions = new ArrayList<>();
        Set<String> chosen = Set.of(r.q("genre", "").split(","));
        for (JsonNode g : data.path("genres")) {
            String key = g.path("key").asText();
            long count = result.stream().filter(i -> i.title().src.path("genres").toString().contains("\"" + key + "\"")).count();
            genreOptions.add(o("label", g.path("label").asText(), "count", count, "value", key, "key", "genre", "isSelected", chosen.contains(key)));
        }
        List<JsonNode> typeOptions = new ArrayList<>();
        for (String type : List.of("TVOD", "EST")) {
            long count = result.stream().filter(i -> i.src.path("offers").has(type.toLowerCase(Locale.ROOT))).count();
            typeOptions.add(o("label", "TVOD".equals(type) ? "Rent" : "Buy", "count", count, "value", type, "key", "type",
                    "isSelected", type.equalsIgnoreCase(r.q("type", ""))));
        }
        return o("meta", BackendServer.meta(200), "content", o("totalAssetsCount", result.size(),
                "filtering", a(o("key", "genre", "label", "Genre", "allowMultiple", true, "options", list(genreOptions)),
                        o("key", "type", "label", "Offer", "allowMultiple", false, "options", list(typeOptions))),
                "hrefVars", sortVars(),
                "links", a(o("rel", "template", "href", s.base + "/template/" + section, "method", "GET", "needsAuthentication", false),
                        o("rel", "results", "href", s.base + "/catalog/" + section, "method", "GET", "needsAuthentication", false))));
    }

    private static boolean legacy(String list) {
        return "about".equals(list) || "landing".equals(list);
    }

    private JsonNode banners(BackendServer.Req r) {
        String list = r.p(1);
        if (!data.path("banners").has(list)) {
            return null;
        }
        List<JsonNode> banners = new ArrayList<>();
        int n = 0;
        for (JsonNode b : data.path("banners").path(list)) {
            Item it = find(b.path("asset").asText());
            ObjectNode banner = o("id", list + ++n, "rel", "banner", "bannerListId", list, "assetTitle", it.title,
                    "textLine1", b.path("textLine1").asText(), "textLine2", b.path("textLine2").asText(),
                    "links", a(s.link("asset", "/assets/" + it.id), s.link("image", "/images/" + list + "-" + it.id + "/{{w}}x{{h}}")));
            if (legacy(list)) {
                banner.put("assetType", it.type);
                banner.put("catalogSection", it.section);
            } else {
                banner.set("asset", asset(it, false));
            }
            banners.add(banner);
        }
        // About us and the landing page are read by the legacy ServerHeroItemsContent, which has no meta.
        ObjectNode content = o("id", list, "rel", "banners", "banners", list(banners));
        if (legacy(list)) {
            return o("content", content);
        }
        content.set("links", a(s.link("self", "/banners/" + list)));
        return ok(content);
    }

    // ---- search

    private boolean matches(Item i, String q) {
        JsonNode t = i.title().src;
        return i.title.toLowerCase(Locale.ROOT).contains(q) || t.path("actors").toString().toLowerCase(Locale.ROOT).contains(q)
                || t.path("directors").toString().toLowerCase(Locale.ROOT).contains(q)
                || genres(i).stream().anyMatch(g -> g.path("label").asText().toLowerCase(Locale.ROOT).contains(q));
    }

    private JsonNode search(BackendServer.Req r) {
        String q = r.q("q", "").trim().toLowerCase(Locale.ROOT);
        List<Item> found = q.isEmpty() ? List.of() : sorted(titles.stream().filter(i -> matches(i, q)).collect(Collectors.toList()), "title");
        String didYouMean = null;
        if (found.isEmpty() && q.length() > 2) {
            // The title sharing the longest prefix with the query, if it shares at least its first three letters.
            didYouMean = titles.stream().filter(i -> commonPrefix(i.title.toLowerCase(Locale.ROOT), q) > 2)
                    .max(Comparator.comparingInt(i -> commonPrefix(i.title.toLowerCase(Locale.ROOT), q)))
                    .map(i -> i.title).orElse(null);
        }
        ObjectNode page = page(found.stream().map(i -> asset(i, false)).collect(Collectors.toList()), r, "title", "assets");
        ObjectNode content = (ObjectNode) page.get("content");
        content.put("label", found.size() + " results for \"" + r.q("q", "") + "\"");
        content.put("didYouMean", didYouMean);
        content.remove("rel");
        return page;
    }

    private static int commonPrefix(String a, String b) {
        int n = 0;
        while (n < a.length() && n < b.length() && a.charAt(n) == b.charAt(n)) {
            n++;
        }
        return n;
    }

    private JsonNode suggest(BackendServer.Req r) {
        String q = r.q("q", "").trim().toLowerCase(Locale.ROOT);
        Set<String> out = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (Item i : sorted(new ArrayList<>(titles), "title")) {
                if (i.title.toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(i.title);
                }
            }
            for (Item i : titles) {
                for (JsonNode p : i.src.path("actors")) {
                    if (p.asText().toLowerCase(Locale.ROOT).contains(q)) {
                        out.add(p.asText());
                    }
                }
                for (JsonNode p : i.src.path("directors")) {
                    if (p.asText().toLowerCase(Locale.ROOT).contains(q)) {
                        out.add(p.asText());
                    }
                }
            }
        }
        ArrayNode list = BackendServer.M.createArrayNode();
        out.stream().limit(10).forEach(list::add);
        return o("meta", BackendServer.meta(200), "content", list);
    }

    // ---- FAQ, pages, e-mail us

    private JsonNode faqSummary() {
        StringBuilder html = new StringBuilder("<h1>Frequently asked questions</h1><ul>");
        data.path("faq").forEach(f -> html.append("<li>").append(f.path("category").asText()).append(" (")
                .append(f.path("topics").size()).append(")</li>"));
        return o("content", o("name", "FAQ", "slug", "faq", "value", html.append("</ul>").toString()));
    }

    private JsonNode faq(BackendServer.Req r) {
        for (JsonNode f : data.path("faq").findParents("topic")) {
            if (f.path("slug").asText().equals(r.p(1))) {
                List<JsonNode> qa = new ArrayList<>();
                int n = 0;
                for (JsonNode x : f.path("faqs")) {
                    qa.add(o("question", x.path("question").asText(), "answer", x.path("answer").asText(),
                            "slug", r.p(1) + "-" + ++n, "rel", "faq"));
                }
                return o("content", o("id", r.p(1), "category", f.path("topic").asText(), "slug", r.p(1), "rel", "category", "faqs", list(qa)));
            }
        }
        return null;
    }

    private JsonNode page(BackendServer.Req r) {
        JsonNode p = data.path("pages").path(r.p(1));
        return p.isMissingNode() ? null : ok(o("name", p.path("name").asText(), "slug", r.p(1), "value", p.path("value").asText()));
    }

    private Object emailUs(BackendServer.Req r) throws IOException {
        String email = r.text("email");
        String message = r.text("message");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || message == null || message.isBlank()) {
            return BackendServer.json(400, metaOnly(400));
        }
        emails.add(r.body());
        // Accepted: the message is queued for the support team.
        return BackendServer.json(202, metaOnly(202));
    }

    // ---- placeholder images

    private Object image(BackendServer.Req r) throws IOException {
        int w = 160;
        int h = 240;
        String size = r.m.group(2) == null ? r.q("s", "") : r.p(2);
        if (size.matches("\\d{1,4}x\\d{1,4}")) {
            w = Math.max(1, Integer.parseInt(size.split("x")[0]));
            h = Math.max(1, Integer.parseInt(size.split("x")[1]));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Golden-ratio steps spread the hues, so that neighbouring ids get colours far apart.
        Color color = Color.getHSBColor((float) ((r.p(1).hashCode() & 0x7fffffff) * 0.618034 % 1), 0.5f, 0.6f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new BackendServer.Reply(200, "image/png", out.toByteArray());
    }
}
