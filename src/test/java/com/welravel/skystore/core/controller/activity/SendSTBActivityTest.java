package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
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

import stubserver.BackendServer;
import stubserver.Customer;

/**
 * Sending an owned title to the customer's set-top boxes, through the dispatcher the activity uses,
 * against the back-end replacement. (SendSTBActivity itself stops short: getSendSTBIntent stores the
 * households link under a hidden extra key, StringLookup.get(1214), that the activity reads back as
 * "householdEndpoint", so its households request has no address and its error popup, an
 * AlertDialogFragment, reads its buttons under a hidden key too.)
 */
@RunWith(RobolectricTestRunner.class)
public class SendSTBActivityTest implements UserSTBDispatcherListener {
    private BackendServer server;
    private Customer customer;
    private List<AddressVO> households;
    private String outcome;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        customer = new Customer(server, "viewer");
    }

    @After
    public void tearDown() {
        server.stop();
        BackendServer.paid = false;
    }

    /** Buys the offer and returns its entitlement as the programme page holds it. */
    private EntitlementVO own(String offerId) throws Exception {
        return ObjectMapperModule.objectMapper().treeToValue(customer.buy(offerId).path("entitlements").path(0), EntitlementVO.class);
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
        assertEquals(List.of("h2"), customer.sentTo(film.getId()));

        // A rental can't be sent: the back end's refusal reaches the listener.
        outcome = null;
        dispatcher.dispatchSendToSTB(households.get(0).getSendToAllStbsUrl().replace(film.getId(), own("m2-tvod").getId()));
        await(false);
        assertEquals("error 400", outcome);
    }
}
