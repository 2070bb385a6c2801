package stubserver;

import android.webkit.CookieManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.welravel.skystore.core.module.model.ObjectMapperModule;

import java.util.List;

import lua.StringLookup;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper: a customer of the back-end replacement who signs in, hands the app the session and
 * pays by card (the billing stand-in set to paid, which the test turns back off), or by Sky contract
 * alone.
 */
public class Customer {
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
    private final BackendServer server;
    private final String base;
    private final String name;
    private String session;

    public Customer(BackendServer server, String name) throws Exception {
        this(server, name, true);
    }

    public Customer(BackendServer server, String name, boolean card) throws Exception {
        this.server = server;
        this.base = server.baseUrl().replaceAll("/$", "");
        this.name = name;
        String code = call("POST", "/oauth/authorize", "username=" + name + "&redirect_uri=x://a").path("location").asText().replaceAll(".*code=", "");
        call("POST", "/session", "{\"token\":\"" + call("POST", "/oauth/token", "{\"code\":\"" + code + "\"}").path("access_token").asText() + "\"}");
        CookieManager.getInstance().setCookie(base, "session=" + session);
        if (card) {
            addCard();
        }
    }

    /** Sets up a card as its web page does. */
    public void addCard() throws Exception {
        call("POST", call("POST", "/payment/mpp", "{}").path("content").path("href").asText().replace(base, ""), "card=4111111111111111");
    }

    public JsonNode call(String method, String path, String body) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path).method(method, body == null ? null
                : RequestBody.create(body, MediaType.get(body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded")));
        if (session != null) {
            request.header("Cookie", "session=" + session);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            String text = response.header("Location") != null ? "{\"location\":\"" + response.header("Location") + "\"}" : response.body().string();
            session = session == null ? response.header(StringLookup.lookup(996)) : session;
            return ObjectMapperModule.objectMapper().readTree(text.isEmpty() ? "{}" : text);
        }
    }

    /** Buys the offer ("m3-est") and returns the title's user options, which carry the new entitlement. */
    public JsonNode buy(String offerId) throws Exception {
        BackendServer.paid = true;
        call("POST", "/payment/pay/" + offerId, "{}");
        return call("GET", "/user/options/" + offerId.replaceAll("-.*", ""), null).path("content");
    }

    /** Where the back end has sent the entitlement: households, boxes, remote downloads. */
    public List<String> sentTo(String entitlementId) {
        return server.users.get(name).entitlements.get(entitlementId).sentTo;
    }
}
