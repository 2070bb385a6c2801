package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.welravel.skystore.core.model.dispatcher.UserSTBDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.UserSTBDispatcherListener;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import lua.StringLookup;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.BackendServer;

/**
 * Sending an owned title to the customer's set-top boxes, through the dispatcher the activity uses,
 * against the back-end replacement. (SendSTBActivity itself stops short: getSendSTBIntent stores the
 * households link under a hidden extra key, StringLookup.get(1214), that the activity reads back as
 * "householdEndpoint"; and its sent dialog is an AlertDialogFragment, whose buttons key is hidden.)
 */
@RunWith(RobolectricTestRunner.class)
public class SendSTBActivityTest implements UserSTBDispatcherListener {
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
    private BackendServer server;
    private String base;
    private String session;
    private List<AddressVO> households;
    private String outcome;

    /** Signs in, hands the app the session and adds a card, with the billing stand-in set to paid. */
    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        base = server.baseUrl().replaceAll("/$", "");
        String code = call("POST", "/oauth/authorize", "username=viewer&redirect_uri=x://a").path("location").asText().replaceAll(".*code=", "");
        call("POST", "/session", "{\"token\":\"" + call("POST", "/oauth/token", "{\"code\":\"" + code + "\"}").path("access_token").asText() + "\"}");
        CookieManager.getInstance().setCookie(base, "session=" + session);
        call("POST", call("POST", "/payment/mpp", "{}").path("content").path("href").asText().replace(base, ""), "card=4111111111111111");
        BackendServer.paid = true;
    }

    @After
    public void tearDown() {
        server.stop();
        BackendServer.paid = false;
    }

    private JsonNode call(String method, String path, String body) throws Exception {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(base + path).method(method, body == null ? null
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

    /** Buys the offer with the user's card and returns its entitlement. */
    private EntitlementVO own(String offerId) throws Exception {
        call("POST", "/payment/pay/" + offerId, "{}");
        JsonNode entitlement = call("GET", "/user/options/" + offerId.replaceAll("-.*", ""), null).path("content").path("entitlements").path(0);
        return ObjectMapperModule.objectMapper().treeToValue(entitlement, EntitlementVO.class);
    }

    private void await(boolean households) throws InterruptedException {
        for (int i = 0; i < 200 && (households ? this.households == null : outcome == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Override
    public void onHouseholdsFetched(List<AddressVO> addressVOS) {
        households = addressVOS;
    }

    @Override
    public void onDispatchFinished() {
        outcome = "sent";
    }

    @Override
    public void onDispatchError(VolleyError volleyError, Request<?> request) {
        outcome = "error " + volleyError.networkResponse.statusCode;
    }

    @Test
    public void anOwnedFilmListsTheHouseholdsAndTheirBoxesAndIsSentToTheChosenOne() throws Exception {
        EntitlementVO film = own("m3-est");
        UserSTBDispatcher dispatcher = DispatcherModule.userSTBDispatcher();
        dispatcher.initialize(this);

        dispatcher.dispatchHouseholds(film.getHouseholdStbsUrl());
        await(true);
        assertNotNull("no households came", households);
        assertEquals(List.of("Harbour Road, Portsea, Hampshire, PO1 1AA", "Mill House, River Lane, Leeds, LS1 4AB"),
                households.stream().map(AddressVO::getOneLineAddress).collect(Collectors.toList()));
        assertEquals(List.of(2, 1), households.stream().map(h -> h.getSTBs().size()).collect(Collectors.toList()));

        dispatcher.dispatchSendToSTB(households.get(1).getSendToAllStbsUrl());
        await(false);
        assertEquals("sent", outcome);

        // A rental can't be sent: the back end's refusal reaches the listener.
        outcome = null;
        dispatcher.dispatchSendToSTB(households.get(0).getSendToAllStbsUrl().replace(film.getId(), own("m2-tvod").getId()));
        await(false);
        assertEquals("error 400", outcome);
    }
}
