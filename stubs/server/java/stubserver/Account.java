// Stand-in back end, account side: sign-in (login page and OAuth token endpoints, any name with any password), session, user info and preferences, addresses, PINs, payment (card, Sky contracts and the bank's 3-D Secure page; a billing stand-in, unpaid), library, wishlist, pending actions and devices.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static stubserver.BackendServer.a;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.error;
import static stubserver.BackendServer.hidden;
import static stubserver.BackendServer.id;
import static stubserver.BackendServer.metaOnly;
import static stubserver.BackendServer.o;
import static stubserver.BackendServer.ok;

final class Account {

    static final int PIN_ATTEMPTS = 3;
    static final int PIN_BLOCK_SECONDS = 900;

    /** A PIN with its failed attempts and lock-out. */
    static final class Pin {
        String value;
        boolean enabled;
        String rateLimit = "18";
        int failed;
        Instant blockedUntil;

        boolean blocked() {
            return blockedUntil != null && Instant.now().isBefore(blockedUntil);
        }

        /** Checks a try: a wrong one counts, the last allowed one locks the PIN for a while. */
        boolean check(String tried) {
            if (value != null && value.equals(tried)) {
                failed = 0;
                blockedUntil = null;
                return true;
            }
            if (++failed >= PIN_ATTEMPTS) {
                blockedUntil = Instant.now().plusSeconds(PIN_BLOCK_SECONDS);
            }
            return false;
        }

        int left() {
            return Math.max(0, PIN_ATTEMPTS - failed);
        }
    }

    /** An entitlement: a rental or purchase of a title; a rental's licence is issued when it is first played (licenseIssue, as the app syncs it). */
    static final class Ent {
        String id, assetId, offerId, type, purchased, downloadStatus, licenseIssue;
        int position;
        final List<String> sentTo = new ArrayList<>();
    }

    static final class User {
        final String name;
        final Map<String, String> prefs = new LinkedHashMap<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final Map<String, Ent> entitlements = new LinkedHashMap<>();
        final Map<String, String> actions = new LinkedHashMap<>();
        final Set<String> ignored = new LinkedHashSet<>();
        final Set<String> devices = new LinkedHashSet<>();
        final Set<String> tokens = ConcurrentHashMap.newKeySet();
        final List<JsonNode> addresses = new ArrayList<>();
        final List<String> outbox = new ArrayList<>();
        final Pin adultPin = new Pin();
        final Pin transactPin = new Pin();
        JsonNode deliveryAddress;
        String card;
        int deviceChanges;

        User(String name) {
            this.name = name;
            prefs.put("preferredAudioTrackLanguage", "en");
            prefs.put("preferredSubtitlesLanguage", "none");
            prefs.put("autoplay", "true");
            for (String action : List.of("acceptTandC", "setupPaymentAccount", "transactionPinSet", "adultPinSet", "acceptMarketingPermissions")) {
                actions.put(action, "pending");
            }
        }

        String email() {
            return name.replaceAll("[^A-Za-z0-9.]", "").toLowerCase(Locale.ROOT) + "@example.com";
        }
    }

    private final BackendServer s;
    private final Catalogue c;
    private final Map<String, User> setups = new ConcurrentHashMap<>();
    private final Map<String, Challenge> challenges = new ConcurrentHashMap<>();
    /** The day the replacement started: device status dates count from it, so that the status only changes with the devices and the app's cached copy stays current. */
    private final Instant today = Instant.now().truncatedTo(ChronoUnit.DAYS);

    Account(BackendServer s) {
        this.s = s;
        this.c = s.catalogue;
        // sign-in
        s.on("GET", "/oauth/authorize", this::loginPage);
        s.on("POST", "/oauth/authorize", this::login);
        s.on("POST", "/oauth/token", this::token);
        s.on("POST", "/session", this::signIn);
        s.on("DELETE", "/session", this::signOut);
        // user
        s.on("GET", "/user/session", this::session);
        // read by UserInfoDto and by the legacy ServerUserInfoContent, which has no meta
        s.user("GET", "/user/info", r -> o("content", userInfo(r.user)));
        s.user("GET", "/user/preferences", r -> ok(o("preferences", r.user.prefs, "links", a(s.link("updatepreferences", "/user/preferences", "PUT")))));
        s.user("PUT", "/user/preferences", this::putPreferences);
        s.user("GET", "/user/addresses", this::addresses);
        s.on("GET", "/addresses/search", this::searchAddresses);
        s.on("POST", "/addresses/validate", this::validateAddress);
        // PINs
        s.user("POST", "/pin/adult/sync", this::adultPinSync);
        s.user("GET", "/pin/adult", r -> o("content", adultPin(r.user)));
        s.user("PUT", "/pin/adult", this::setAdultPin);
        s.user("POST", "/pin/adult/check", r -> checkPin(r.user.adultPin, r.text("currentPin"), r.user));
        s.user("POST", "/pin/adult/recover", r -> recover(r.user, r.user.adultPin, "adult"));
        s.user("GET", "/pin/transaction", r -> o("content", o("enabledPin", r.user.transactPin.enabled)));
        s.user("PUT", "/pin/transaction", this::setTransactPin);
        s.user("POST", "/pin/transaction/check", r -> checkPin(r.user.transactPin, r.text("pin"), r.user));
        s.user("POST", "/pin/transaction/recover", r -> recover(r.user, r.user.transactPin, "purchase"));
        // payment
        s.user("GET", "/payment/options/([a-z0-9-]+)", this::paymentOptions);
        s.user("POST", "/payment/pay/([a-z0-9-]+)", this::pay);
        s.user("GET", "/payment/accounts", this::paymentAccounts);
        s.user("GET", "/payment/info", r -> ok(r.user.card == null ? o() : o("lastFourDigits", r.user.card, "expiryDate", "12/30")));
        s.user("POST", "/payment/mpp", this::mppSetup);
        s.on("GET", "/web/card/([a-z0-9]+)", this::cardPage);
        s.on("POST", "/web/card/([a-z0-9]+)", this::cardEntered);
        s.user("PUT", "/payment/complete", this::completePayment);
        s.on("GET", "/web/3ds/([a-z0-9]+)", this::bankPage);
        s.on("POST", "/web/3ds/([a-z0-9]+)", this::bankConfirmed);
        // library, wishlist, options
        s.user("GET", "/user/library/(movies|tv)", this::library);
        s.user("POST", "/user/library/sync", this::syncLibrary);
        s.on("GET", "/user/options/([a-z0-9]+)", this::userOptions);
        s.user("GET", "/user/entitlements/([a-z0-9]+)", r -> {
            Ent e = r.user.entitlements.get(r.p(1));
            return e == null ? null : o("content", entitlement(r.user, e, c.find(e.assetId)));
        });
        s.user("GET", "/user/favorites/([a-z0-9]+)", r -> ok(o("id", r.p(1), "rel", "favorite", "assetId", r.p(1),
                "isFavorite", r.user.favourites.contains(r.p(1)), "links", a(s.link("favorite", "/user/favorites/" + r.p(1))))));
        s.user("PUT", "/user/favorites/([a-z0-9]+)", r -> c.find(r.p(1)) != null && r.user.favourites.add(r.p(1)) ? metaOnly(200) : null);
        s.user("DELETE", "/user/favorites/([a-z0-9]+)", r -> r.user.favourites.remove(r.p(1)) ? metaOnly(200) : null);
        s.user("GET", "/user/wishlist", r -> c.page(Catalogue.sorted(r.user.favourites.stream().map(c::find).collect(Collectors.toList()),
                r.q("sort", "latest")).stream().map(i -> c.asset(i, false)).collect(Collectors.toList()), r, r.q("sort", "latest"), "assets"));
        // pending actions
        s.user("GET", "/user/actions", this::actions);
        s.user("PUT", "/user/actions/([A-Za-z]+)/ignore", r -> r.user.ignored.add(r.p(1)) ? metaOnly(200) : metaOnly(200));
        s.user("PUT", "/user/actions/([A-Za-z]+)/accept", this::acceptAction);
        s.user("POST", "/user/actions/([A-Za-z]+)/accept", this::acceptAction);
        // devices
        s.user("GET", "/device/status", r -> ok(deviceStatus(r.user, deviceId(r))));
        s.user("PUT", "/device", this::createDevice);
        // web pages the app opens
        s.on("GET", "/web/(account|link|orders)", r -> BackendServer.html("<html><body><h1>" + r.p(1) + "</h1><p>"
                + (r.user == null ? "Not signed in" : "Signed in as " + r.user.name) + "</p></body></html>"));
    }

    // ---- sign-in

    User sessionUser(BackendServer.Req r) {
        String session = r.header(hidden(996));
        String cookie = r.header("Cookie");
        if (session == null && cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("session=")) {
                    session = part.trim().substring("session=".length());
                }
            }
        }
        return session == null ? null : s.sessions.get(session);
    }

    private Object loginPage(BackendServer.Req r) {
        String redirect = r.q("redirect_uri", "skystore://auth");
        return BackendServer.html("<html><body><h1>Sign in</h1><form method=\"post\" action=\"" + s.base + "/oauth/authorize\">"
                + "<input name=\"username\" placeholder=\"Name\"><input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect.replace("\"", "&quot;") + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + r.q("state", "").replace("\"", "&quot;") + "\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>");
    }

    /** Any name with any password: the code names the user. */
    private Object login(BackendServer.Req r) {
        Map<String, String> form = r.form();
        String name = form.getOrDefault("username", "").trim();
        if (name.isEmpty()) {
            return loginPage(r);
        }
        String code = id();
        s.grants.put("code:" + code, name);
        String redirect = form.getOrDefault("redirect_uri", "skystore://auth");
        String state = form.getOrDefault("state", "");
        return BackendServer.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (state.isEmpty() ? "" : "&state=" + state));
    }

    /** Finds a field anywhere in the body: the UK provider wraps the token request, the DE one does not. */
    private static String field(JsonNode body, String name) {
        JsonNode v = body.findValue(name);
        return v == null || v.isNull() ? null : v.asText();
    }

    private Object token(BackendServer.Req r) throws IOException {
        JsonNode body = r.body();
        String name;
        if ("refresh_token".equals(field(body, "grant_type"))) {
            name = s.grants.get("refresh:" + field(body, "refresh_token"));
        } else {
            name = s.grants.remove("code:" + field(body, "code"));
        }
        if (name == null) {
            return BackendServer.json(400, o("error", "invalid_grant"));
        }
        String access = id();
        String refresh = id();
        s.grants.put("access:" + access, name);
        s.grants.put("refresh:" + refresh, name);
        return o("access_token", access, "new_access_token", access, "refresh_token", refresh, "token_type", "bearer", "expires_in", 3600);
    }

    /** Exchanges an access token for a session: a cookie, and the session in the header the app reads. */
    private Object signIn(BackendServer.Req r) throws IOException {
        String name = null;
        for (Iterator<JsonNode> it = r.body().elements(); it.hasNext() && name == null; ) {
            name = s.grants.get("access:" + it.next().asText());
        }
        if (name == null) {
            return error(401, "invalid-token", null);
        }
        User user = s.users.computeIfAbsent(name, User::new);
        String session = id();
        s.sessions.put(session, user);
        return BackendServer.json(200, metaOnly(200)).header(hidden(996), session)
                .header("Set-Cookie", "session=" + session + "; Path=/");
    }

    private Object signOut(BackendServer.Req r) {
        s.sessions.values().removeIf(u -> u == r.user);
        return null;
    }

    private Object session(BackendServer.Req r) {
        boolean in = r.user != null;
        return ok(o("loggedIn", String.valueOf(in), "expires", in ? Instant.now().plus(1, ChronoUnit.HOURS).toString() : null,
                "outOfLocale", false, "currentLocale", "GB", "sessionExpiresInMs", in ? 3600000 : 0));
    }

    ObjectNode userInfo(User u) {
        String[] parts = u.name.split("\\s+", 2);
        return o("username", u.name, "firstname", parts[0], "familyname", parts.length > 1 ? parts[1] : "",
                "fullname", u.name, "profileId", "p-" + Integer.toHexString(u.name.hashCode()), "email", u.email(),
                "account", o("status", "OK", "accountId", "a-" + Integer.toHexString(u.name.hashCode()), "hasValidStb", true, "customerSubType", "standard"),
                "state", "primary", "remoteDownload", o("enabled", true),
                "links", a(s.link("addresslist", "/user/addresses")));
    }

    private Object putPreferences(BackendServer.Req r) throws IOException {
        r.body().fields().forEachRemaining(e -> r.user.prefs.put(e.getKey(), e.getValue().asText()));
        return null;
    }

    // ---- addresses

    private JsonNode withDisplay(JsonNode address) {
        ObjectNode a = address.deepCopy();
        String line1 = (a.path("houseNumber").asText("") + " " + a.path("houseName").asText("")).trim() + " " + a.path("street").asText("");
        a.set("displayAddress", o("addressLine1", line1.trim(), "addressLine2", a.path("locality").asText(null),
                "town", a.path("town").asText(null), "county", a.path("county").asText(null),
                "postalCode", a.path("postalCode").asText(null), "country", a.path("countryName").asText(null)));
        return a;
    }

    private Object addresses(BackendServer.Req r) {
        String marker = hidden(416);
        return ok(o("id", "addresses", "rel", "addresslist",
                "links", a(s.link("searchaddress", "/addresses/search?postcode=" + marker + "postCodeValue" + marker),
                        s.link("validateaddress", "/addresses/validate", "POST")),
                "addresses", list(r.user.addresses.stream().map(this::withDisplay).collect(Collectors.toList())),
                "deliveryAddress", r.user.deliveryAddress, "accountDeliveryAddress", r.user.deliveryAddress));
    }

    static String postcode(String p) {
        return p == null ? "" : p.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    private Object searchAddresses(BackendServer.Req r) {
        String wanted = postcode(r.q("postcode", ""));
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode a : c.data.path("addresses")) {
            if (!wanted.isEmpty() && postcode(a.path("postalCode").asText()).equals(wanted)) {
                found.add(withDisplay(a));
            }
        }
        return ok(list(found));
    }

    private Object validateAddress(BackendServer.Req r) throws IOException {
        JsonNode body = r.body();
        ObjectNode result = o();
        boolean valid = true;
        for (String f : List.of("houseName", "street", "locality", "town", "county", "country", "postalCode")) {
            String v = body.path(f).asText("");
            boolean ok;
            switch (f) {
                case "street":
                case "town":
                case "country":
                    ok = !v.isBlank();
                    break;
                case "postalCode":
                    ok = postcode(v).matches("[A-Z]{1,2}[0-9][0-9A-Z]?[0-9][A-Z]{2}");
                    break;
                default:
                    ok = true;
            }
            valid &= ok;
            result.set(f, o("value", v, "isValid", ok));
        }
        result.put("isValid", valid);
        if (valid && r.user != null) {
            r.user.deliveryAddress = result;
            r.user.addresses.add(body);
        }
        return ok(result);
    }

    // ---- PINs

    /** The offline hash the app checks: the same helpers and indices as its SkyParentalPinChecker. */
    private static String offlineHash(String pin, String key) {
        if (pin == null || key == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(hidden(1982));
            String input = pin + hidden(1664) + key;
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(input.getBytes("iso-8859-1"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private ObjectNode adultPin(User u) {
        Pin p = u.adultPin;
        return o("enabled", p.enabled, "verificationRateLimit", p.rateLimit, "availableAttempts", p.left(), "totalAttempts", PIN_ATTEMPTS);
    }

    private Object adultPinSync(BackendServer.Req r) throws IOException {
        Pin p = r.user.adultPin;
        int offlineFailures = r.body().path("failedAttempts").asInt(0);
        for (int i = 0; i < offlineFailures && !p.blocked(); i++) {
            p.check(null);
        }
        ObjectNode content = adultPin(r.user);
        content.put("hash", offlineHash(p.value, r.text("offlineKey")));
        content.put("blockDurationInSeconds", PIN_BLOCK_SECONDS);
        content.put("blockedUntil", p.blocked() ? p.blockedUntil.truncatedTo(ChronoUnit.SECONDS).toString() : null);
        content.set("links", a(s.link("adultpinset", "/pin/adult"), s.link("adultpincheck", "/pin/adult/check", "POST")));
        return ok(content);
    }

    /** 200 with httpCode 204 inside means the app's "PIN rejected". */
    private Object setAdultPin(BackendServer.Req r) throws IOException {
        Pin p = r.user.adultPin;
        String newPin = r.text("newPin");
        if (p.value != null && !p.value.equals(r.text("previousPin")) || newPin != null && !newPin.matches("\\d{4}")) {
            return metaOnly(204);
        }
        if (newPin != null) {
            p.value = newPin;
        }
        p.enabled = r.body().path("enablePin").asBoolean(p.enabled);
        p.rateLimit = r.text("verificationRateLimit") == null ? p.rateLimit : r.text("verificationRateLimit");
        r.user.actions.put("adultPinSet", "done");
        return metaOnly(200);
    }

    private Object setTransactPin(BackendServer.Req r) throws IOException {
        Pin p = r.user.transactPin;
        String newPin = r.text("newPin");
        if (p.value != null && !p.value.equals(r.text("oldPin")) || newPin != null && !newPin.matches("\\d{4}")) {
            return metaOnly(204);
        }
        if (newPin != null) {
            p.value = newPin;
        }
        p.enabled = r.body().path("enabled").asBoolean(p.enabled);
        r.user.actions.put("transactionPinSet", "done");
        return metaOnly(200);
    }

    /** A right PIN gives a one-time token; wrong ones count down and then lock the PIN. */
    private Object checkPin(Pin p, String tried, User u) throws IOException {
        if (p.value == null) {
            return error(400, "pin-not-set", null);
        }
        if (p.blocked()) {
            return error(400, "pin-max-attempts-reached", null);
        }
        if (!p.check(tried)) {
            return p.blocked() ? error(400, "pin-max-attempts-reached", null) : error(400, "invalid-pin", p.left());
        }
        String token = id();
        u.tokens.add(token);
        return ok(o("token", token));
    }

    /** Recovery mails a reminder and lifts the lock-out. */
    private Object recover(User u, Pin p, String which) {
        if (p.value == null) {
            return metaOnly(204);
        }
        u.outbox.add("Your " + which + " PIN reminder was sent to " + u.email());
        p.failed = 0;
        p.blockedUntil = null;
        return metaOnly(200);
    }

    // ---- payment (billing stand-in: declined unless a test sets BackendServer.paid)

    private Object paymentOptions(BackendServer.Req r) throws IOException {
        String offerId = r.p(1);
        JsonNode offer = c.offer(offerId);
        if (offer == null) {
            return null;
        }
        double price = offer.path("price").asDouble();
        double total = price;
        String promo = r.q("promoCode", null);
        if (promo != null && !promo.startsWith("{{")) {
            JsonNode off = c.data.path("promoCodes").path(promo.toUpperCase(Locale.ROOT));
            if (off.isMissingNode()) {
                return error(400, "promocode-invalid", null);
            }
            total = Math.max(0, price - off.asDouble());
            if (total >= price) {
                return error(400, "promocode-no-better-price", null);
            }
        }
        String totalText = String.format(Locale.UK, "%.2f", total);
        User u = r.user;
        boolean physical = offer.has("physicalFulfilment");
        // The card on file, then the Sky contracts (one per household, delivering to its address), then a card to add.
        List<JsonNode> options = new ArrayList<>();
        if (u.card != null) {
            options.add(option(u, offerId, "Card ending " + u.card, "CreditCard", "card-" + u.card, o("title", "Card", "accountReference", "****" + u.card), totalText, promo, physical));
        }
        for (JsonNode h : c.data.path("households")) {
            String id = h.path("id").asText();
            JsonNode address = withDisplay(h.path("address"));
            options.add(option(u, offerId, "Sky contract " + id, "SkyDEPayment", "contract-" + id,
                    o("title", address.path("displayAddress").path("addressLine1").asText(), "accountReference", id, "address", address), totalText, promo, physical));
        }
        if (u.card == null) {
            options.add(option(u, offerId, "Add a card", "CreditCard", "none", null, totalText, promo, physical));
        }
        return ok(o(
                "price", o("totalPrice", totalText, "previousPrice", total < price ? offer.path("price").asText() : null,
                        "discountValue", String.format(Locale.UK, "%.2f", price - total), "promoCodeApplied", total < price,
                        "isInCampaign", false, "narrative", "£" + totalText, "shortNarrative", "£" + totalText, "mediumNarrative", "Pay £" + totalText,
                        "promoCodeNarrative", total < price ? "Promo code " + promo + " applied" : null),
                "paymentOptions", list(options),
                "links", a(s.link("addresslist", "/user/addresses"), s.link("paymentaccounts", "/payment/accounts"),
                        s.link("deviceStatus", "/device/status"), s.link("pendingActions", "/user/actions"),
                        o("rel", "paymentoptionswithpromocode", "href", s.base + "/payment/options/" + offerId + "?promoCode={{promoCode}}"))));
    }

    /** A payment option: a card asks for 3-D Secure and, for a disc, the delivery address; a contract delivers to its own. */
    private ObjectNode option(User u, String offerId, String title, String mode, String accountId, JsonNode account, String totalText, String promo, boolean physical) {
        boolean card = "CreditCard".equals(mode);
        ObjectNode parameters = o("accountId", accountId, "totalPrice", totalText, "promoCode", promo, "campaignIds", a(),
                hidden(230), card ? o("name", "3DS", "version", "2.1") : null, "address", card && physical ? "" : null);
        List<JsonNode> links = new ArrayList<>(List.of(s.link("paywithaccount", "/payment/pay/" + offerId, "POST").set("parameters", parameters)));
        if (u.transactPin.enabled) {
            links.add(s.link("transactionpincheck", "/pin/transaction/check", "POST"));
        }
        return o("title", title, "paymentMode", mode, "paymentFlow", "direct", "currencySymbol", "£", "balance", "0.00",
                "remainingToPay", totalText, "account", account, "links", list(links));
    }

    /** A bank's 3-D Secure check of a card payment: its result (PaRes) is shown only to the card holder who confirms. */
    static final class Challenge {
        final User user;
        final String amount;
        final String paRes = id();

        Challenge(User user, String amount) {
            this.user = user;
            this.amount = amount;
        }
    }

    private Object pay(BackendServer.Req r) throws IOException {
        User u = r.user;
        JsonNode offer = c.offer(r.p(1));
        JsonNode body = r.body();
        if (offer == null) {
            return error(404, "offer-not-found", null);
        }
        String token = body.path("token").asText("");
        if (u.transactPin.enabled && !u.tokens.contains(token)) {
            return error(400, "transaction-pin-required", null);
        }
        // No account named: the card on file.
        String account = body.path("accountId").asText("");
        boolean card = u.card != null && (account.isEmpty() || account.equals("card-" + u.card));
        boolean contract = false;
        for (JsonNode h : c.data.path("households")) {
            contract |= account.equals("contract-" + h.path("id").asText());
        }
        if (!card && !contract) {
            return error(400, "payment-account-required", null);
        }
        if (card && offer.has("physicalFulfilment") && body.path("address").path("postalcode").asText("").isBlank()) {
            return error(400, "delivery-address-required", null);
        }
        // A client that can do 3-D Secure pays by card with the result of the bank's page: without it, it is sent there.
        JsonNode secure = body.path("securityTransactionProtocol");
        if (card && secure.hasNonNull("name")) {
            JsonNode result = secure.path("securityTransactionProtocolParameters");
            Challenge challenge = challenges.remove(result.path("md").asText(""));
            if (challenge == null || challenge.user != u || !challenge.paRes.equals(result.path("paRes").asText())) {
                String md = id();
                challenges.put(md, new Challenge(u, body.path("totalPrice").asText()));
                return BackendServer.json(202, o("meta", BackendServer.meta(202), "content", o("provider", "bank", "requiresAuthorization", true,
                        "links", a(s.link("external", "/web/3ds/" + md)))));
            }
        }
        u.tokens.remove(token);
        if (!BackendServer.paid) {
            return error(400, "payment-declined", null);
        }
        Ent e = new Ent();
        e.id = "e" + id().substring(0, 8);
        e.assetId = offer.path("assetId").asText();
        e.offerId = r.p(1);
        e.type = offer.path("type").asText().toLowerCase(Locale.ROOT);
        e.purchased = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        u.entitlements.put(e.id, e);
        return ok(o("provider", "standin", "requiresAuthorization", false, "links", a()));
    }

    private Object paymentAccounts(BackendServer.Req r) {
        return ok(o("paymentAccounts", r.user.card == null ? a() : a(o("paymentMode", "CreditCard", "currencySymbol", "£", "currency", "GBP", "balance", "0.00")),
                "links", a(s.link("setuppaymentaccount", "/payment/mpp", "POST"), s.link("mppdetails", "/payment/mpp", "POST"),
                        s.link("paymentaccountdetails", "/payment/info"), s.link("mppinformation", "/payment/info"),
                        s.link("completepaymentaccountsetup", "/payment/complete", "PUT"))));
    }

    /** Card set-up: a web page where the card is entered, then a redirect to the app's success URL. */
    private Object mppSetup(BackendServer.Req r) throws IOException {
        String setup = id();
        setups.put(setup, r.user);
        String success = r.text("successUrl") == null ? "skystore://mpp" : r.text("successUrl");
        String cancel = r.text("cancelUrl") == null ? "skystore://fail" : r.text("cancelUrl");
        return o("content", o("rel", "external", "href", s.base + "/web/card/" + setup + "?success=" + java.net.URLEncoder.encode(success, "UTF-8")
                + "&cancel=" + java.net.URLEncoder.encode(cancel, "UTF-8")));
    }

    private Object cardPage(BackendServer.Req r) {
        return BackendServer.html("<html><body><h1>Add a card</h1><form method=\"post\" action=\"" + s.base + "/web/card/" + r.p(1)
                + "?" + Catalogue.query(r.query) + "\"><input name=\"card\" placeholder=\"Card number\"><button type=\"submit\">Save</button></form></body></html>");
    }

    private Object cardEntered(BackendServer.Req r) {
        User u = setups.remove(r.p(1));
        String card = r.form().getOrDefault("card", "").replaceAll("\\D", "");
        if (u == null || card.length() < 12) {
            return BackendServer.redirect(r.q("cancel", "skystore://fail"));
        }
        u.card = card.substring(card.length() - 4);
        u.actions.put("setupPaymentAccount", "done");
        return BackendServer.redirect(r.q("success", "skystore://mpp") + "?result=AUTHORISED");
    }

    private Object bankPage(BackendServer.Req r) throws IOException {
        Challenge challenge = challenges.get(r.p(1));
        return challenge == null ? error(404, "not-found", null) : BackendServer.html("<html><body><h1>Your bank</h1><p>Confirm your payment of £"
                + challenge.amount + " to Sky Store.</p><form method=\"post\" action=\"" + s.base + "/web/3ds/" + r.p(1) + "\"><button type=\"submit\">Confirm</button></form></body></html>");
    }

    /** The bank's result goes to the page that opened it, as a posted message with the PaRes and MD that the payment is sent again with. */
    private Object bankConfirmed(BackendServer.Req r) throws IOException {
        Challenge challenge = challenges.get(r.p(1));
        return challenge == null ? error(404, "not-found", null) : BackendServer.html("<html><body><p>Payment confirmed</p><script>window.addEventListener('load', () => setTimeout(() => window.postMessage("
                + BackendServer.M.writeValueAsString(o("PaRes", challenge.paRes, "MD", r.p(1))) + ", '*')));</script></body></html>");
    }

    private Object completePayment(BackendServer.Req r) throws IOException {
        String result = r.text("resultUrl");
        if (result == null || !result.contains("AUTHORISED") || r.user.card == null) {
            return error(400, "payment-account-setup-failed", null);
        }
        r.user.actions.put("setupPaymentAccount", "done");
        return metaOnly(200);
    }

    // ---- library and user options

    ObjectNode period(Instant until) {
        long secs = Math.max(0, until.getEpochSecond() - Instant.now().getEpochSecond());
        return o("days", secs / 86400, "hours", secs % 86400 / 3600, "minutes", secs % 3600 / 60, "seconds", secs % 60);
    }

    /**
     * The entitlement of a title as the app parses it; item is the title, season or episode asked for. A rental is to be
     * started within 30 days (expireOnStoreDate) and lasts 48 hours from its licence's issue (licenseIssue, licenseExpires);
     * what is owned has no licence dates and an empty store date, which the app reads as none.
     */
    ObjectNode entitlement(User u, Ent e, Catalogue.Item item) {
        Catalogue.Item title = c.find(e.assetId);
        boolean rental = "tvod".equals(e.type);
        Instant window = rental ? Instant.parse(e.purchased).plus(30, ChronoUnit.DAYS) : null;
        Instant issued = rental && e.licenseIssue != null ? Instant.parse(e.licenseIssue) : null;
        Instant expires = issued == null ? window : issued.plus(48, ChronoUnit.HOURS);
        return o("id", e.id, "rel", "entitlement", "canDownload", true, "canPlay", true, "canSendToStb", !rental,
                "expiresIn", rental ? period(expires) : null, "licenseExpiresIn", issued == null ? null : period(expires),
                "offer", c.offer(e.offerId), "canSendSpecs", o("lockedToHousehold", false, "isCurrentUserOwner", true, "accountOk", true, "hasValidStb", true),
                "isPreferredToPlay", true, "isPreferredToSendToStb", false, "releaseDate", title.releaseDate(),
                "progressPercent", title.duration == 0 ? 0 : Math.min(100f, e.position * 100f / title.duration),
                "playbackPositionInSeconds", e.position, "content", content(e, item == null ? title : item),
                "assetId", title.id, "createdDate", e.purchased, "licenseIssue", issued == null ? null : issued.toString(),
                "licenseExpires", issued == null ? null : expires.toString(), "expireOnStoreDate", rental ? window.toString() : "",
                "playbackRules", o("playableInCurrentLocation", true, "playableInCurrentDeviceShop", true,
                        "licenseNotExpired", !rental || Instant.now().isBefore(expires), "availableDeviceSlot", u.devices.size() < c.data.path("devices").path("maximum").asInt(4),
                        "validLicenseAvailableForCurrentDevice", true, "isFulfilled", true),
                "appliedDurationHours", rental ? 48 : 0, "totalLicences", 4, "type", e.type, "offerId", e.offerId,
                "purchaseDate", e.purchased, "ownerId", u.name,
                "links", a(s.link("self", "/user/entitlements/" + e.id), s.link("gethouseholdstbs", "/user/households/" + e.id)));
    }

    /** The playable content of an entitlement: films play themselves, box sets list seasons and episodes. */
    private ObjectNode content(Ent e, Catalogue.Item it) {
        ObjectNode node = o("asset", c.asset(it, false), "links", a(s.link("self", "/user/entitlements/" + e.id)));
        if (it.children.isEmpty()) {
            node.set("video", o("playbackPositionInSeconds", e.position, "progressPercent", 0,
                    "links", a(s.link(hidden(0x69c), "/video/options/" + e.id + "/" + it.id))));
        } else {
            node.set("contents", list(it.children.stream().map(child -> content(e, child)).collect(Collectors.toList())));
            node.set("resume", content(e, first(it)));
        }
        return node;
    }

    private static Catalogue.Item first(Catalogue.Item it) {
        return it.children.isEmpty() ? it : first(it.children.get(0));
    }

    Ent entitlementFor(User u, Catalogue.Item it) {
        if (u == null || it == null) {
            return null;
        }
        for (Ent e : u.entitlements.values()) {
            if (e.assetId.equals(it.title().id)) {
                return e;
            }
        }
        return null;
    }

    private Object library(BackendServer.Req r) {
        String section = "movies".equals(r.p(1)) ? "movies" : "entertainment";
        List<JsonNode> list = new ArrayList<>();
        for (Ent e : r.user.entitlements.values()) {
            Catalogue.Item it = c.find(e.assetId);
            if (it.section.equals(section)) {
                list.add(o("entitlement", entitlement(r.user, e, it), "asset", c.asset(it, false)));
            }
        }
        ObjectNode page = c.page(list, r, "latest", "entitlementsAssets");
        ((ObjectNode) page.get("content")).remove("rel");
        return page;
    }

    /** The licence issue dates that the app holds and the back end not yet (the app's form has no zone: UTC). */
    private Object syncLibrary(BackendServer.Req r) throws IOException {
        for (JsonNode item : r.body().path("syncEntitlementsDate")) {
            Ent e = r.user.entitlements.get(item.path("entitlementId").asText());
            String issued = item.path("licenseIssue").asText("");
            if (e != null && e.licenseIssue == null && !issued.isEmpty()) {
                e.licenseIssue = Instant.parse(issued.endsWith("Z") ? issued : issued + "Z").toString();
            }
        }
        return null;
    }

    private Object userOptions(BackendServer.Req r) {
        Catalogue.Item it = c.find(r.p(1));
        if (it == null) {
            return null;
        }
        Ent e = entitlementFor(r.user, it);
        List<JsonNode> offers = e == null ? c.offers(it) : List.of();
        return ok(o("entitlements", e == null ? a() : a(entitlement(r.user, e, it)), "offers", list(offers),
                "remoteDownloadOptions", e == null ? a() : a(o("options", o("videos", a(o().textNode("HD"), o().textNode("SD"))),
                        "links", a(s.link(hidden(1799), "/user/remotedownload/" + e.id, "POST")))),
                "entitlementActions", o("play", e == null ? a() : a(o().textNode(e.id)),
                        "sendToSTB", e == null || "tvod".equals(e.type) ? a() : a(o().textNode(e.id)),
                        "download", e == null ? a() : a(o().textNode(e.id)))));
    }

    // ---- pending actions

    private Object actions(BackendServer.Req r) {
        List<JsonNode> list = new ArrayList<>();
        User u = r.user;
        for (Map.Entry<String, String> a : u.actions.entrySet()) {
            String action = a.getKey();
            String base = "/user/actions/" + action;
            List<JsonNode> links = new ArrayList<>(List.of(s.link("actionignore", base + "/ignore", "PUT")));
            switch (action) {
                case "acceptTandC":
                    links.add(s.link("structuredcontent", "/pages/terms"));
                    links.add(s.link("accepttandc", base + "/accept", "PUT").set("parameters", o("version", "1")));
                    break;
                case "setupPaymentAccount":
                    links.add(s.link("setuppaymentaccount", "/payment/mpp", "POST"));
                    break;
                case "acceptMarketingPermissions":
                    links.add(s.link("acceptmarketingpermissions", base + "/accept", "PUT"));
                    break;
                case "transactionPinSet":
                    links.add(s.link("transactionPinSet", "/pin/transaction", "PUT"));
                    break;
                default:
                    links.add(s.link("adultpinset", "/pin/adult", "PUT"));
            }
            list.add(o("id", action, "rel", "actions", "action", action, "status", a.getValue(),
                    "mandatory", !"acceptMarketingPermissions".equals(action), "ignored", u.ignored.contains(action), "links", list(links)));
        }
        return ok(o("firstname", u.name.split("\\s+")[0], "actions", list(list)));
    }

    private Object acceptAction(BackendServer.Req r) {
        if (!r.user.actions.containsKey(r.p(1))) {
            return null;
        }
        r.user.actions.put(r.p(1), "done");
        return metaOnly(200);
    }

    // ---- devices

    static String deviceId(BackendServer.Req r) {
        String id = r.header(hidden(1194));
        return id == null ? r.header("X-API-Device-Model") : id;
    }

    private ObjectNode deviceStatus(User u, String device) {
        int max = c.data.path("devices").path("maximum").asInt(4);
        int changes = c.data.path("devices").path("deviceChanges").asInt(3);
        return o("id", "devices", "rel", "self", "links", a(s.link("self", "/device/status")),
                "maximum", max, "used", u.devices.size(), "available", max - u.devices.size(),
                "remainingDeviceChanges", changes - u.deviceChanges, "currentIsLocked", device != null && u.devices.contains(device),
                "nextFreeSlot", u.devices.size() < max ? today.toString() : null,
                "rootLicenseExpiry", today.plus(365, ChronoUnit.DAYS).toString(),
                "offlineLicenseRenewalDate", today.plus(30, ChronoUnit.DAYS).toString(),
                "nextOfflineLicenseExpiryDate", today.plus(30, ChronoUnit.DAYS).toString());
    }

    private Object createDevice(BackendServer.Req r) throws IOException {
        String device = r.text("deviceId") == null ? deviceId(r) : r.text("deviceId");
        User u = r.user;
        if (device == null) {
            return error(400, "device-id-required", null);
        }
        if (!u.devices.contains(device)) {
            if (u.devices.size() >= c.data.path("devices").path("maximum").asInt(4)) {
                return error(400, "device-limit-reached", null);
            }
            u.devices.add(device);
            u.deviceChanges++;
        }
        return ok(o("associated", "true", "uniqueId", device));
    }
}
