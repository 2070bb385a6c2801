package com.welravel.skystore.presentation.PendingActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fasterxml.jackson.databind.JsonNode;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Customer;

/**
 * The pending actions a signed-in user is taken through after sign-in (the browse screen opens the
 * page on the user's actions link), against the back-end replacement's actions, terms and card pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingActionsControllerTest {
    private SettingsHub hub;
    private Customer ann;
    private PendingActionsController page;

    @Before
    public void signIn() throws Exception {
        hub = new SettingsHub();
        hub.signIn("Ann Lee");
        ann = new Customer(hub.server, "Ann Lee");
    }

    @After
    public void stop() {
        hub.stop();
    }

    private void open() {
        page = Robolectric.buildActivity(PendingActionsController.class, NavigationController.getPendingActionsIntent(
                RuntimeEnvironment.getApplication(), hub.server.baseUrl() + "user/actions", false, false)).setup().get();
    }

    private void awaitScreen(Class<?> screen) throws InterruptedException {
        SettingsHub.await(() -> screen.isInstance(page.getPage().getCurrentScreen()));
        assertTrue(screen.getSimpleName(), screen.isInstance(page.getPage().getCurrentScreen()));
    }

    /** The action as the back end now lists it: its status, and whether it was ignored. */
    private String action(String name) throws Exception {
        for (JsonNode a : ann.call("GET", "/user/actions", null).path("content").path("actions")) {
            if (a.path("action").asText().equals(name)) {
                return a.path("status").asText() + (a.path("ignored").asBoolean() ? " ignored" : "");
            }
        }
        return null;
    }

    @Test
    public void termsThenCardThenPinAreAskedInTurnAndIgnoringTheMandatoryPinEndsWith68() throws Exception {
        open();
        awaitScreen(TermsAndConditionScreen.class);
        page.findViewById(R.id.tnc_btn_agree).performClick();
        awaitScreen(MppPendingActionsScreen.class);
        assertEquals("done", action("acceptTandC"));

        // The card page: its web page redirects to the app's success address once the card is taken.
        WebView web = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(hub.server.baseUrl() + "web/card/"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "skystore://mpp?result=AUTHORISED"));
        assertTrue(SkyPreferencesModule.skyPreferences().getBoolean("mppAdded", false));

        awaitScreen(PinSetupScreen.class);
        page.onBackPressed();
        SettingsHub.await(() -> page.isFinishing());
        assertEquals("pending ignored", action("transactionPinSet"));
        assertEquals(68, shadowOf(page).getResultCode());
    }
}
