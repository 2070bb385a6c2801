/*
 * Tests remote downloads to the box: the request built for a chosen option, and how the page lays
 * out its option buttons. Each test starts its own stub server, and a Customer buys offer
 * "m3-est". The JSON reply to that purchase is read into UserOptionsContent through the app's
 * ObjectMapper. tearDown stops the server and clears the static paid flag, so neither carries into
 * later tests.
 */
package com.welravel.skystore.presentation.remotedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.welravel.skystore.core.R;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.services.platform.user.remotedownload.RequestRemoteDownload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;
import stubserver.Customer;

/**
 * A remote download to the box, requested as the page requests the chosen option, against the
 * back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDownloadPageControllerTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
        BackendServer.paid = false;
    }

    /**
     * The request is built from the app's shared request queue, its ObjectMapper and its signed
     * header provider, which is how the page builds it.
     */
    private static RequestRemoteDownload request(RemoteDownloadOption option) {
        return new RequestRemoteDownload(option, RequestQueueModule.requestQueue(), RequestRemoteDownload.getRemoteDownloadRequestFactory(
                ObjectMapperModule.objectMapper(), HeaderProviderModule.signedHeaderProvider()));
    }

    @Test
    public void anOwnedFilmsOptionIsRequestedOnTheBoxAndAnOptionWithoutItsActionIsRefused() throws Exception {
        server = BackendServer.start(0);
        Customer customer = new Customer(server, "viewer");
        UserOptionsContent options = ObjectMapperModule.objectMapper().treeToValue(customer.buy("m3-est"), UserOptionsContent.class);
        RemoteDownloadOption option = options.getRemoteDownloadOptions().get(0);
        // The first option the purchase returns is the HD one.
        assertEquals("HD", option.getContent().getVideo().toString());

        AtomicReference<String> outcome = new AtomicReference<>();
        // The success and error callbacks each store an outcome; an error keeps its detail for the
        // failure message.
        request(option).execute(response -> outcome.set("requested"), error -> outcome.set("error " + error));
        // Up to 200 rounds of 50 ms of looper time and a 20 ms sleep run until one of the
        // callbacks has fired.
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("requested", outcome.get());
        // The server must have recorded exactly one "remote-download" action, sent for the first
        // entitlement's id.
        assertEquals(List.of("remote-download"), customer.sentTo(options.getEntitlements().get(0).getId()));

        // An option with an empty action list is refused as the request is built, before anything
        // is sent.
        assertThrows(IllegalArgumentException.class, () -> request(new RemoteDownloadOption(option.getContent(), List.of())));
    }

    @Test
    public void threeOptionsShowARowOfTwoButtonsAndARowOfOne() throws Exception {
        server = BackendServer.start(0);
        UserOptionsContent options = ObjectMapperModule.objectMapper().treeToValue(new Customer(server, "viewer").buy("m3-est"), UserOptionsContent.class);
        RemoteDownloadOption option = options.getRemoteDownloadOptions().get(0);

        // The page is opened with the same option three times, together with the title.
        RemoteDownloadPageController page = Robolectric.buildActivity(RemoteDownloadPageController.class, RemoteDownloadPageController.getNavigationIntent(
                RuntimeEnvironment.getApplication(), List.of(option, option, option), "The Paper Garden")).setup().get();
        // Three options in rows of at most two give two rows, the first with two buttons and the
        // second with one.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.rrd_buttons_root)).getChildCount());
    }
}
